/*
 * Settings screen built from the settings_vibration preference XML. onCreate loads it, sets the
 * duration summary, and keeps or removes the terms-of-use entry depending on the resolved country.
 * onPostCreate inserts a custom toolbar and a thin divider above the list. onResume attaches the
 * change listener to the duration preference, and onAttachedToWindow shows the status bar on
 * portrait cutout displays. durationPref is assigned in onCreate and used in onResume, so it
 * relies on the lifecycle running onCreate first.
 */
package kr.teltevex.vibration;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.Locale;

public class PrefActivity extends PreferenceActivity {

    /**
     * Kept as a field so onResume can attach its listener to the preference found in onCreate.
     */
    ListPreference durationPref;

    @SuppressWarnings( "deprecation" )
    @Override
    protected final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        addPreferencesFromResource( R.xml.settings_vibration );

        durationPref = (ListPreference) findPreference( "duration_vib" );

        CharSequence stringValue;

        // Only the value "150" gets the generic summary string; any other value shows the label of
        // the chosen list entry.
        if ( ( durationPref.getValue() ).equals( "150" ) )
            stringValue = getString( R.string.pref_duration_summary );
        else
            stringValue = durationPref.getEntry();

        durationPref.setSummary( stringValue );

        PreferenceCategory mCategory = (PreferenceCategory) findPreference( "advanced" );
        PreferenceScreen termsScreen = (PreferenceScreen) findPreference( "termsofuse" );

        // Terms of use are shown only in Korea
        String netCountryCode = ( (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE ) ).getNetworkCountryIso();
        String locale = Locale.getDefault().toString();
        // The network country ISO wins when it is non-empty. Otherwise the locale decides, with
        // two special cases, and in all other cases its last two characters are lowercased. "us"
        // remains only when the locale is null. Example: no network and locale "fr_CA" gives
        // "fr_ca", then substring(3, 5), which is "ca".
        String myCountry = "us";  // default: USA

        if ( netCountryCode != null && netCountryCode.length() > 0 )
            myCountry = netCountryCode;
        else if ( locale != null ) {
            if ( locale.equals( "es_US" ) )  // Latin American Spanish
                myCountry = "mx";  // Mexico
            else if ( locale.equals( "zh_HK" ) ) // Traditional Chinese
                myCountry = "tw";
            else
                myCountry = locale.toLowerCase().substring( locale.length() - 2, locale.length() );
        }

        // Only "kr" enables the terms screen and gives it TermsClickListener; every other country
        // removes it from the advanced category when both preferences are found.
        if ( myCountry.equals( "kr" ) ) {
            termsScreen.setEnabled( true );
            termsScreen.setOnPreferenceClickListener( new TermsClickListener( this ) );
        } else if ( ( mCategory != null ) && ( termsScreen != null ) )
            mCategory.removePreference( termsScreen );
    }

    @Override
    protected final void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );

        // Climbs three parents up from the list view to reach the LinearLayout that holds the
        // preference content; the cast fails if the nesting is different.
        ViewGroup mLayoutMain = (LinearLayout) findViewById( android.R.id.list ).getParent().getParent().getParent();

        CustomToolbar mToolbar = (CustomToolbar) LayoutInflater.from( this ).inflate( R.layout.settings_toolbar, mLayoutMain, false );
        mToolbar.backgroundColor = 0xfffafafa;
        CustomToolbar.applyBackgroundColor( mToolbar, 0xfffafafa );

        // Index 0 puts the toolbar first, and index 1 then places the divider directly under it.
        mLayoutMain.addView( mToolbar, 0 );

        LinearLayout mLayoutDrop = new LinearLayout( this );
        mLayoutDrop.setOrientation( LinearLayout.VERTICAL );
        mLayoutDrop.setBackgroundColor( 0x806b6b6b );
        float mDensity = getResources().getDisplayMetrics().density;
        // The divider has no children, so its height is this bottom padding of about one dp:
        // density 2.75 gives (int) 3.25 = 3 px of the grey background.
        mLayoutDrop.setPadding( 0, 0, 0, (int) ( mDensity + 0.5f ) );

        mLayoutMain.addView( mLayoutDrop, 1 );

        // Support Navigation Button
        mToolbar.setNavigationOnClickListener( new ActionClickListener( this, 0 ) );
    }

    @Override
    public final void onAttachedToWindow() {

        super.onAttachedToWindow();

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {

            WindowInsets rootInsets = getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout curCutout = getWindowManager().getDefaultDisplay().getCutout();

            // ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2, so orientation % 2 equals
            // 1 only in portrait.
            if ( rootInsets != null && ( ( rootInsets.getDisplayCutout() != null ) || ( curCutout != null ) ) &&
                getResources().getConfiguration().orientation % 2 == Configuration.ORIENTATION_PORTRAIT ) {

                // Show the status bar on cutout displays
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
                    // From Android 12 the insets controller shows the status bar; on Android 10
                    // and 11 clearing FLAG_FULLSCREEN does it instead.
                    WindowInsetsController wic = getWindow().getInsetsController();
                    if ( wic != null ) {
                        wic.show( WindowInsets.Type.statusBars() );
                    }
                } else {
                    getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ); // only for portrait cutout display
                }

            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // Set on every resume; each call replaces the previous listener on the preference.
        durationPref.setOnPreferenceChangeListener( new PreferenceChangeListener( this ) );
    }

}
