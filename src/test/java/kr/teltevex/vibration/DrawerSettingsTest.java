/*
 * Checks the navigation drawer and the settings screen: each drawer item starts its intent or,
 * when nothing can handle it, is caught without crashing; the duration preference keeps its
 * summary in step with its value and is read on the next start; the toolbar's back button closes
 * settings; and the terms item appears only when the network country is Korea. The helper select
 * fires one drawer item and reads back the intent the activity started.
 */
package kr.teltevex.vibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class DrawerSettingsTest {

    /**
     * Performs the menu action as a tap would and returns the next started intent, or null when
     * the item started none.
     */
    private static Intent select( SmartVibration vibration, int item ) {
        NavigationView navView = vibration.findViewById( R.id.drawer_view );
        navView.getMenu().performIdentifierAction( item, 0 );
        return shadowOf( vibration ).getNextStartedActivity();
    }

    @Test
    public void eachDrawerItemStartsItsIntentAndClosesTheDrawer() {
        SmartVibration vibration = Launch.main().get();
        Launch.dismissDialogs();
        DrawerLayout drawer = vibration.findViewById( R.id.drawer_layout );
        // Opened without animation so the items run against an open drawer; whether it closed is
        // checked only after settling.
        drawer.openDrawer( GravityCompat.START, false );

        assertEquals( "https://www.example.com/vibration", select( vibration, R.id.drawer_blog ).getDataString() );
        assertEquals( DialogVibration.class.getName(), select( vibration, R.id.drawer_calibrate ).getComponent().getClassName() );
        Intent mail = select( vibration, R.id.drawer_feedback );
        assertEquals( Intent.ACTION_SEND, mail.getAction() );
        assertEquals( "support@example.com", mail.getStringArrayExtra( Intent.EXTRA_EMAIL )[0] );
        assertEquals( "[Vibration Meter] robolectric.", mail.getStringExtra( Intent.EXTRA_SUBJECT ) );
        assertEquals( vibration.getString( R.string.app_pro_ver ), select( vibration, R.id.drawer_getpro ).getDataString() );
        assertTrue( select( vibration, R.id.drawer_moreapps ).getDataString().startsWith( "market://search?q=pub:" ) );
        assertEquals( PrefActivity.class.getName(), select( vibration, R.id.drawer_settings ).getComponent().getClassName() );
        Intent share = select( vibration, R.id.drawer_share );
        assertEquals( Intent.ACTION_CHOOSER, share.getAction() );
        // The share goes through a chooser, so its text sits in the wrapped intent under
        // EXTRA_INTENT.
        assertTrue( share.<Intent>getParcelableExtra( Intent.EXTRA_INTENT ).getStringExtra( Intent.EXTRA_TEXT )
                .contains( "details?id=kr.teltevex.vibration" ) );
        assertEquals( "https://www.example.com/youtube/vibration.html", select( vibration, R.id.drawer_youtube ).getDataString() );

        // The close animation moves only when computeScroll runs, so settle steps it frame by
        // frame before the check.
        Launch.settle( drawer );
        assertFalse( drawer.isDrawerOpen( GravityCompat.START ) );
    }

    @Test
    public void withNoAppToOpenThemItemsAreCaughtAndYoutubePlaysInItsDialog() {
        SmartVibration vibration = Launch.main().get();
        Launch.dismissDialogs();
        // With activity checking on, starting an intent that no activity resolves throws, so these
        // items must catch that failure for the test to go on.
        shadowOf( vibration.getApplication() ).checkActivities( true );

        assertNull( select( vibration, R.id.drawer_blog ) );
        // The video item starts nothing here but shows its own player dialog, which the positive
        // button closes.
        assertNull( select( vibration, R.id.drawer_youtube ) );
        AlertDialog player = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue( player.isShowing() );
        assertEquals( "YouTube", shadowOf( player ).getView().getContentDescription() );
        Launch.click( player, DialogInterface.BUTTON_POSITIVE );
        assertFalse( player.isShowing() );
    }

    @Test
    public void settingsShowDurationSummaryKeepItOnChangeAndTakeEffectOnNextStart() {
        PrefActivity settings = Robolectric.buildActivity( PrefActivity.class ).setup().get();
        ListPreference duration = (ListPreference) settings.findPreference( "duration_vib" );
        // The summary shows the current value before any change is made.
        assertEquals( "2 min", duration.getSummary().toString() );

        Preference.OnPreferenceChangeListener listener = duration.getOnPreferenceChangeListener();
        // The listener returns true so the new value is accepted, and it rewrites the summary
        // itself: 3000 is shown as 10 min.
        assertTrue( listener.onPreferenceChange( duration, "3000" ) );
        assertEquals( "10 min", duration.getSummary().toString() );
        listener.onPreferenceChange( duration, "150" );
        // 150 sets the summary back to the generic pref_duration_summary text instead of a minute
        // label.
        assertEquals( settings.getString( R.string.pref_duration_summary ), duration.getSummary().toString() );

        // The toolbar stands above the list, and its back arrow leaves the settings.
        LinearLayout main = (LinearLayout) settings.findViewById( android.R.id.list ).getParent().getParent().getParent();
        // Depends on the list sitting three levels below a vertical layout whose first child is
        // the toolbar.
        CustomToolbar toolbar = (CustomToolbar) main.getChildAt( 0 );
        assertEquals( 0xfffafafa, toolbar.backgroundColor );
        // The back arrow is the toolbar's ImageButton child; clicking it finishes the settings
        // activity.
        for ( int i = 0; i < toolbar.getChildCount(); i++ )
            if ( toolbar.getChildAt( i ) instanceof ImageButton ) toolbar.getChildAt( i ).performClick();
        assertTrue( settings.isFinishing() );

        // The stored value is read on start, so the change shows in durationMs only after a fresh
        // launch.
        Launch.prefs().edit().putString( "duration_vib", "3000" ).apply();
        Launch.main();
        assertEquals( 3000, SmartVibration.durationMs );
    }

    @Test
    public void termsOfUseStayAndOpenOnlyInKorea() {
        PrefActivity elsewhere = Robolectric.buildActivity( PrefActivity.class ).setup().get();
        // Without a network country set, the terms item is removed from the screen.
        assertNull( elsewhere.findPreference( "termsofuse" ) );

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService( Context.TELEPHONY_SERVICE );
        // With the network country set to kr, the same screen keeps the terms item enabled, and
        // its click opens the terms page.
        shadowOf( telephony ).setNetworkCountryIso( "kr" );
        PrefActivity korea = Robolectric.buildActivity( PrefActivity.class ).setup().get();
        Preference terms = korea.findPreference( "termsofuse" );
        assertNotNull( terms );
        assertTrue( terms.isEnabled() );
        terms.getOnPreferenceClickListener().onPreferenceClick( terms );
        assertEquals( "https://www.example.com/terms.html", shadowOf( korea ).getNextStartedActivity().getDataString() );
    }
}
