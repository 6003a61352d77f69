/*
 * Covers startup: the intro records the start time and a device profile before opening the meter;
 * later launches bring the rating prompt, an expiry notice and a promotion when another app can
 * launch; a start over an hour after the recorded time goes back through the intro; the ad strip
 * falls back to a placeholder that offers the paid version; and back closes the drawer before
 * leaving. Each test launches through the Launch helper, and dialogs are found by their message
 * text.
 */
package kr.teltevex.vibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

@RunWith( RobolectricTestRunner.class )
public class StartTest {

    /**
     * Returns the first still-showing AlertDialog whose message equals the given string resource,
     * or null; dismissed dialogs are skipped by the isShowing check.
     */
    private static AlertDialog dialogWithMessage( int message ) {
        String text = RuntimeEnvironment.getApplication().getString( message );
        for ( Dialog dialog : ShadowDialog.getShownDialogs() )
            if ( dialog.isShowing() && text.equals( String.valueOf( shadowOf( (AlertDialog) dialog ).getMessage() ) ) )
                return (AlertDialog) dialog;
        return null;
    }

    @Test
    public void introRecordsStartAndOpensMainScreenWithProfileAndCount() {
        SmartVibration vibration = Launch.main().get();

        // Any positive time shows the intro wrote the start time the hour check later compares
        // against.
        assertTrue( Launch.prefs().getLong( "app_start_time", 0 ) > 0 );
        // Robolectric's model is not in the profile table: density -1, layoutMode 5, offsetY -12.
        assertEquals( "-1.0", Launch.prefs().getString( "devicewidth", null ) );
        assertEquals( "5", Launch.prefs().getString( "vibcalibrate", null ) );
        assertEquals( "-12", Launch.prefs().getString( "vibration0", null ) );
        assertFalse( Launch.prefs().getBoolean( "islandscape", true ) );
        // One launch through the intro leaves the launch counter at 1.
        assertEquals( 1, Launch.prefs().getInt( "smartcount", 0 ) );

        assertNotNull( vibration.findViewById( R.id.toolbar ) );
        assertNotNull( vibration.vibView );
        assertEquals( "Version 1.0", ( (TextView) vibration.findViewById( R.id.drawer_text ) ).getText().toString() );
    }

    @Test
    @Config( qualifiers = "xlarge-land" )
    public void firstRunOnLargeScreenAlreadyInLandscapeSetsUp() {
        // An unknown model on an extra-large screen is a tablet and wants landscape, which it already has.
        SmartVibration vibration = Launch.main().get();
        assertTrue( Launch.prefs().getBoolean( "islandscape", false ) );
        assertNotNull( vibration.vibView );
    }

    @Test
    public void expiryNoticeStaysInForceOkClosesLaterContinues() {
        SmartVibration first = Launch.main().get();
        // On the first launch the notice's positive button finishes the main screen.
        Launch.click( dialogWithMessage( R.string.expire_error ), DialogInterface.BUTTON_POSITIVE );
        assertTrue( first.isFinishing() );

        SmartVibration second = Launch.main().get();
        AlertDialog notice = dialogWithMessage( R.string.expire_error );
        // On a later launch the negative button only dismisses the notice and the screen keeps
        // running.
        Launch.click( notice, DialogInterface.BUTTON_NEGATIVE );
        assertFalse( notice.isShowing() );
        assertFalse( second.isFinishing() );
    }

    @Test
    public void ratingPromptShowsFromSecondLaunch() {
        Launch.main();
        // No rating prompt on the first launch; its dialogs are then dismissed so the second
        // launch's prompt is the one found.
        assertNull( dialogWithMessage( R.string.rate_msg ) );
        Launch.dismissDialogs();
        SmartVibration second = Launch.main().get();
        Launch.click( dialogWithMessage( R.string.rate_msg ), DialogInterface.BUTTON_POSITIVE );
        // Accepting opens the store details page for this package.
        assertEquals( "market://details?id=kr.teltevex.vibration", shadowOf( second ).getNextStartedActivity().getDataString() );
    }

    @Test
    public void promotionShowsWhenMeterAppCanLaunch() {
        ComponentName meter = new ComponentName( "kr.aboy.meter", "kr.aboy.meter.Main" );
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = meter.getPackageName();
        shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).installPackage( packageInfo );
        // The other app is installed with a launcher activity so a launch intent for it resolves.
        shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).addActivityIfNotPresent( meter );
        IntentFilter filter = new IntentFilter( Intent.ACTION_MAIN );
        filter.addCategory( Intent.CATEGORY_LAUNCHER );
        shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).addIntentFilterForActivity( meter, filter );

        SmartVibration vibration = Launch.main().get();
        // The promotion is taken as the latest dialog shown during the launch.
        AlertDialog promotion = (AlertDialog) ShadowDialog.getLatestDialog();
        Launch.click( promotion, DialogInterface.BUTTON_POSITIVE );
        assertEquals( vibration.getString( R.string.app_pro_ver ), shadowOf( vibration ).getNextStartedActivity().getDataString() );
        Launch.click( promotion, DialogInterface.BUTTON_NEUTRAL );
        assertFalse( promotion.isShowing() );
    }

    @Test
    public void startAfterAnHourAwayGoesThroughIntro() {
        // 61 minutes is past the hour, so starting the meter directly sends it back to the intro
        // and finishes it.
        Launch.prefs().edit().putLong( "app_start_time", ShadowSystem.currentTimeMillis() - 61L * 60L * 1000L ).apply();
        SmartVibration vibration = Robolectric.buildActivity( SmartVibration.class ).setup().get();
        assertEquals( Intro.class.getName(), shadowOf( vibration ).getNextStartedActivity().getComponent().getClassName() );
        assertTrue( vibration.isFinishing() );
    }

    @Test
    public void failedAdLeavesPlaceholderThatOffersPro() {
        SmartVibration vibration = Launch.main().get();
        View bottomBar = vibration.findViewById( R.id.st_bottom );
        // The bottom bar takes the height ViewHelper.getAdHeight gives for the arguments 0 and
        // false.
        assertEquals( ViewHelper.getAdHeight( vibration, 0, false ), bottomBar.getLayoutParams().height );

        // A plain colour background stands for the empty bar; after 600 ms the delayed task has
        // replaced it.
        bottomBar.setBackground( new ColorDrawable( 0 ) );
        Launch.idle( 600 );
        assertFalse( bottomBar.getBackground() instanceof ColorDrawable );
        // Launch.main clears this flag, so true here shows the delayed task ran.
        assertTrue( Intro.runDelayedTask );
        bottomBar.performClick();
        assertEquals( vibration.getString( R.string.app_pro_ver ), shadowOf( vibration ).getNextStartedActivity().getDataString() );
    }

    @Test
    @Config( qualifiers = "ko-rKR" )
    public void koreanLocaleWithNetworkTakesAdfitAndFallsBackToPlaceholder() {
        SmartVibration vibration = Launch.main().get();
        // The Korean locale selects ad mode 1 and shows its own ad container, sized to the default
        // banner height.
        assertEquals( 1, SmartVibration.adMode );
        assertEquals( View.VISIBLE, vibration.findViewById( R.id.layout_adam ).getVisibility() );
        View bottomBar = vibration.findViewById( R.id.st_bottom );
        assertEquals( ViewHelper.getDefaultBannerHeightDp( vibration ), bottomBar.getLayoutParams().height );
        bottomBar.setBackground( new ColorDrawable( 0 ) );
        // The same 600 ms fallback replaces the empty background in this mode.
        Launch.idle( 600 );
        assertFalse( bottomBar.getBackground() instanceof ColorDrawable );
    }

    @Test
    public void backClosesOpenDrawerElseLeaves() {
        SmartVibration vibration = Launch.main().get();
        Launch.dismissDialogs();
        DrawerLayout drawer = vibration.findViewById( R.id.drawer_layout );
        drawer.openDrawer( GravityCompat.START, false );

        // The first back press only closes the open drawer; settle runs its animation so the
        // closed state can be checked.
        vibration.getOnBackPressedDispatcher().onBackPressed();
        Launch.settle( drawer );
        assertFalse( drawer.isDrawerOpen( GravityCompat.START ) );
        assertFalse( vibration.isFinishing() );

        // With the drawer closed, back finishes the activity.
        vibration.getOnBackPressedDispatcher().onBackPressed();
        assertTrue( vibration.isFinishing() );
    }
}
