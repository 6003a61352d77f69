/*
 * Main screen activity. It loads persisted settings into static fields, sets up the vibration
 * view, the level sensor, the ad banner, the navigation drawer and the start-up dialogs, and runs
 * the sensor across the lifecycle. onCreate requests an orientation from the stored landscape
 * flag. If the current configuration does not match yet, it sets skipSetup and returns before any
 * view exists, and every later lifecycle method checks that flag before touching views. onStart
 * reloads settings and starts LevelMeter feeding VibrationView, and onStop stops it again. The
 * static fields are read by other classes of the package; DialogClickListener, for example,
 * compares baseline against its codes.
 */
package kr.teltevex.vibration;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.device.DisplayProfile;
import promo.ProPromotion;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.Calendar;
import java.util.Locale;

public class SmartVibration extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * One editor is created in onCreate and reused; every write in this class is followed by
     * apply.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    VibrationView vibView;
    private NavigationView navView;
    private LevelMeter sensor;
    /**
     * One player is shared by the vibration view, the sensor and the orientation menu item.
     */
    private SoundPlayer soundPlayer = new SoundPlayer( this );
    /**
     * The persisted start count. It grows only on launches without saved state, and from 2 upward
     * it triggers RatingPrompt.
     */
    int launchCount = 0;
    /**
     * True when this instance was created in the wrong orientation. Such an instance never gets a
     * content view, so later callbacks skip all view, sensor and Kakao ad work.
     */
    private boolean skipSetup = false;

    /**
     * Persisted under "islandscape"; the options menu toggles it and it chooses the requested
     * orientation, the ad layout and the bottom bar background.
     */
    protected static boolean isLandscape = false;
    /**
     * Written by loadAds and read by updateBottomBar to size the bar for the active ad network.
     */
    protected static int adMode = 0; // 0(Admob), 1(Kakao)

    protected static boolean vibrationChart = true;  // Vibration Chart(default:true)
    protected static boolean effectSound = true;     // Effect Sound for Mode Change(default:true)

    static boolean alarmVibration = false; // Vibration Alarm(default:false)
    protected static int durationMs = 600; // duration in milliseconds
    /**
     * Read in onStart with default 20; onDestroy turns the alarm preference off when it is at or
     * below 20.
     */
    static int beepLevel = 0; // Beep(Vibration Alarm)
    private int beepKind = 0;    // Alarm Sound kind

    /**
     * Raised when calibration is chosen from the drawer while the view is not running, just before
     * the view is redrawn.
     */
    static boolean calibrationRequested = false;
    static int calibration = 0;
    /**
     * Stored under "vibration0" as a string and compared with the picker codes in
     * DialogClickListener, for example -35.
     */
    static int baseline = 0;            // Vibration Baseline
    /**
     * The value 0 marks the first run, when no device profile has been stored yet.
     */
    static float deviceWidth = 0f;      // device Width
    static boolean isSensor30 = false;

    boolean adLoaded = false;
    AdView adView = null;              // Admob
    BannerAdView adfitView = null;     // Kakao AdFit Ad

    /**
     * Posts DelayedTask with code 2 to the main looper 500 ms later, the same post that onStart
     * makes when Intro.runDelayedTask is set.
     */
    static void scheduleDelayedTask( SmartVibration vibration ) {
        new Handler( Looper.getMainLooper() ).postDelayed( new DelayedTask( vibration, 2 ), 500L );
    }

    /**
     * Mode 9 becomes Kakao (1) only for the exact locale ko_KR with a network, otherwise AdMob
     * (0), and the result is stored in adMode. If the layout has no Kakao container, mode 1 falls
     * back by calling itself with 0, which resets adMode, and then refreshes vibView. Every
     * exception is printed and swallowed, so an ad failure never aborts onCreate.
     */
    final void loadAds ( int mMode ) {

        try {
            if ( mMode == 9 ) {
                if ( Locale.getDefault().toString().equals( "ko_KR" ) && ViewHelper.isNetworkAvailable( this ) ) mMode = 1;
                else mMode = 0;
                adMode = mMode;
            }

            if ( mMode == 1 ) { // Kakao Ad

                LinearLayout layoutAdam = findViewById( R.id.layout_adam );
                // The Kakao container exists only in some layout variants, hence the null check
                // and the AdMob fallback.
                if ( layoutAdam != null ) {
                    // make visible only for Kakao Ad: contains 320x50px
                    layoutAdam.setVisibility( View.VISIBLE );

                    // Kakao AdFit Configuration
                    adfitView = findViewById( R.id.adfit );
                    adfitView.setAdListener( new AdfitListener( this ) );
                    adfitView.setAdUnitSize( "320x50" ); // set default ad size
                    adfitView.loadAd();
                } else {
                    loadAds( 0 );
                    vibView.refreshLayout();
                }
            } else { // Admob

                adMode = 0;

                AdRequest adRequest;

                // Landscape reuses the banner declared in the layout. Portrait creates an AdView
                // in code, adds it to ad_container, and only then sets the adaptive size and loads
                // the request.
                if ( isLandscape ) {
                    adView = findViewById( R.id.adview );
                    adRequest = new AdRequest.Builder().build();
                    adView.loadAd( adRequest );
                } else {
                    LinearLayout adContainer = findViewById( R.id.ad_container );
                    adContainer.setVisibility( LinearLayout.VISIBLE );

                    adView = new AdView( this );
                    adView.setAdUnitId( getString( R.string.banner_adaptive_id ) );

                    adContainer.addView( adView );

                    adView.setAdSize( ViewHelper.getAdaptiveBannerSize( this ) );
                    adRequest = new AdRequest.Builder().build();
                    adView.loadAd( adRequest );
                }

                adView.setAdListener( new AdmobListener( this ) );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Pins the bottom button strip to the parent's bottom, using the ad height for the current
     * mode and orientation. With no network, or when restoring, it also sets a placeholder
     * background. In landscape the choice depends on the height in dp: 96 px at density 3 is 32
     * dp, below 50, so the 32 variant is used. In portrait the choice depends on tablet size. A
     * click listener is added only when restoring with a network.
     */
    final void updateBottomBar( boolean isRestore ) {

        int adHeight = ViewHelper.getAdHeight( this, adMode, isLandscape );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, adHeight );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM ); // RelativeLayout

        LinearLayout layoutBtn = findViewById( R.id.st_bottom );
        if ( layoutBtn != null ) layoutBtn.setLayoutParams( params );

        if ( !ViewHelper.isNetworkAvailable( this ) || isRestore ) {

            // Counts both large and xlarge screens as tablets, because it compares the size bucket
            // with >=.
            boolean isTablet = ( getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            float mDensity = getResources().getDisplayMetrics().density;
            int adHeightPixel = (int) ( adHeight / mDensity );
            if ( isLandscape ) layoutBtn.setBackgroundResource( ( adHeightPixel < 50 ) ? R.drawable.st_land32_w : R.drawable.st_land50_w );
            else layoutBtn.setBackgroundResource( isTablet ? R.drawable.st_port50_w : R.drawable.st_port60_w );

            if ( ViewHelper.isNetworkAvailable( this ) && isRestore )
                layoutBtn.setOnClickListener( new ActionClickListener( this, 1 ) );

        }
    }

    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        prefs = PreferenceManager.getDefaultSharedPreferences( this );
        prefsEditor = prefs.edit();

        isLandscape = prefs.getBoolean( "islandscape", false );

        // In multi-window mode the window's shape replaces the stored flag for this instance.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() ) {
            isLandscape = getResources().getDisplayMetrics().heightPixels < getResources().getDisplayMetrics().widthPixels;
        }

        /** Orientation */
        Configuration mConfig = getResources().getConfiguration();
        // orientation % 2 gives 1 for portrait and 0 for landscape, so this is true when the
        // wanted orientation differs from the current one. Example: isLandscape true in a portrait
        // configuration gives 1 == 1, so setup is skipped.
        if ( isLandscape ? mConfig.orientation % 2 == Configuration.ORIENTATION_PORTRAIT : mConfig.orientation % 2 == 0 ) {
            skipSetup = true; // skip setup until the orientation has changed
        }

        if ( isLandscape ) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ); // Screen Orientation (Landscape)
        } else setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); // Denied rotation per orientation

        /** App Configuration */
        deviceWidth = Float.parseFloat( prefs.getString( "devicewidth", "0" ) );
        isSensor30 = prefs.getBoolean( "issensor30", false );

        // All values are stored as strings. baseline goes through Float and is truncated, so
        // "-35.0" becomes -35.
        calibration = Integer.parseInt( prefs.getString( "vibcalibrate", "0" ) );
        baseline = (int) Float.parseFloat( prefs.getString( "vibration0", "0" ) );

        // No stored profile exists yet, so DisplayProfile fills the fields and all five keys are
        // written together in one apply.
        if ( deviceWidth == 0f ) { // First Run App
            DisplayProfile deviceProfile = new DisplayProfile( this );
            deviceWidth = deviceProfile.getDensity();

            calibration = deviceProfile.getLayoutMode();
            baseline = deviceProfile.getOffsetY();
            isSensor30 = deviceProfile.isTablet();

            // Landscape is forced when the width is above 170, or when isSensor30 is set and the
            // width is above 150 or negative. With a width of 160, isSensor30 true switches and
            // false does not.
            if ( deviceWidth > 170 || ( isSensor30 && ( deviceWidth > 150 || deviceWidth < 0 ) ) ) {
                isLandscape = true; // switch to landscape
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ); // Screen Orientation (Landscape)
                // Overwrites the earlier test because the target has just become landscape: setup
                // is skipped only if the screen is still portrait.
                skipSetup = mConfig.orientation % 2 == Configuration.ORIENTATION_PORTRAIT; // skip setup until a portrait screen has turned
            }

            prefsEditor.putString( "vibcalibrate", Integer.toString( calibration ) );
            prefsEditor.putString( "vibration0", Integer.toString( baseline ) );
            prefsEditor.putString( "devicewidth", deviceWidth + "" ); // store as string
            prefsEditor.putBoolean( "issensor30", isSensor30 );
            prefsEditor.putBoolean( "islandscape", isLandscape );
            prefsEditor.apply();
        }

        // increase launchCount(start-up counting)
        launchCount = prefs.getInt( "smartcount", 0 );
        // Counted only without saved state, so recreations carrying a saved bundle, such as after
        // rotation, do not add to the count.
        if ( savedInstanceState == null ) {
            prefsEditor.putInt( "smartcount", ( launchCount + 1 ) );
            prefsEditor.apply();

            launchCount++;
        }

        // Everything below needs the content view, which a skipped instance never sets.
        if ( skipSetup ) return;

        setContentView( R.layout.drawer_vibration );

        vibView = findViewById( R.id.vibview_view );
        vibView.setListener( soundPlayer );

        sensor = new LevelMeter( getApplicationContext() );
        sensor.setSoundPlayer( soundPlayer );

        // Ads must load first, because updateBottomBar sizes the bar from adMode, which mode 9
        // resolves here.
        loadAds( 9 ); // 0:Admob, 1:Kakao, 9:Auto
        updateBottomBar( false );

        Toolbar mToolbar = findViewById( R.id.toolbar );
        setSupportActionBar( mToolbar );

        DrawerLayout mDrawerLayout = findViewById( R.id.drawer_layout );
        ActionBarDrawerToggle mToggle = new DrawerToggle( this, this, mDrawerLayout, mToolbar );
        mDrawerLayout.addDrawerListener( mToggle );
        mToggle.syncState();

        // Navigation View with id
        navView = findViewById( R.id.drawer_view );
        navView.setNavigationItemSelectedListener( this );

        // The drawer header shows the version label followed by the installed versionName; a
        // missing package name is only logged.
        View header = navView.getHeaderView( 0 );
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo( getPackageName(), 0 );
            TextView navText = header.findViewById( R.id.drawer_text );
            if ( navText != null && packageInfo != null )
                navText.setText( getString( R.string.navigation_version ).concat( packageInfo.versionName ) );
        } catch ( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }

        // In night mode the system navigation bar is made black.
        if ( ( getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK ) == Configuration.UI_MODE_NIGHT_YES )
            getWindow().setNavigationBarColor( Color.BLACK );

        // The notice appears once the current time is past ViewHelper.expiryDate2 plus 365 days,
        // which is 31,536,000,000 ms.
        Calendar mTestDate = ViewHelper.expiryDate2;
        Calendar mInstallDate = Calendar.getInstance();
        mInstallDate.setTimeInMillis( mTestDate.getTimeInMillis() + 365L * 24L * 3600L * 1000L ); // 1yr expiry 365 days

        Calendar mCurDate = Calendar.getInstance( Locale.getDefault() );

        if ( mCurDate.after( mInstallDate ) ) { // Test Expire

            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setTitle( "Notification" );
            builder.setIcon( R.mipmap.icon );
            builder.setMessage( R.string.expire_error );

            builder.setPositiveButton( R.string.ok, new ExpireClickListener( this, 1 ) );
            builder.setNegativeButton( R.string.rate_later, new CloseButtonListener( 1 ) );
            builder.show();
        }

        // The promotion appears only on a launch without saved state and only when the named
        // package has a launch intent, which needs it installed with a launcher activity.
        Intent meterIntent = getPackageManager().getLaunchIntentForPackage( "kr.aboy.meter" );

        if ( ( savedInstanceState == null ) && meterIntent != null ) {

            ProPromotion promotion = new ProPromotion();

            ScrollView scrollView = new ScrollView( this );
            LinearLayout linearLayout = new LinearLayout( this );
            scrollView.addView( linearLayout );
            linearLayout.setOrientation( LinearLayout.VERTICAL );
            linearLayout.setPadding( 20, 10, 20, 10 );

            AlertDialog.Builder proBuilder = new AlertDialog.Builder( this, R.style.MyDialog_LIGHT );
            proBuilder.setCancelable( true );
            proBuilder.setView( scrollView );

            // Newlines at text size 5 serve as small vertical gaps above and below the image.
            TextView spaceAbove = new TextView( this );
            spaceAbove.setTextSize( 5 );
            spaceAbove.setText( "\n" ); // Spacing
            linearLayout.addView( spaceAbove );

            ImageView imageView = new ImageView( this );
            imageView.setImageResource( R.drawable.go_pro_vibration );
            linearLayout.addView( imageView );

            TextView spaceBelow = new TextView( this );
            spaceBelow.setTextSize( 5 );
            spaceBelow.setText( "\n" ); // Spacing
            linearLayout.addView( spaceBelow );

            TextView messageView = new TextView( this );
            messageView.setTextAppearance( this, android.R.style.TextAppearance_Medium_Inverse );
            messageView.setText( getString( R.string.remove_thisfree ) );
            messageView.setGravity( Gravity.CENTER );
            messageView.setTextColor( 0xff424242 );
            linearLayout.addView( messageView );

            // The positive label is the get-pro string with a space and a right arrow appended.
            proBuilder.setPositiveButton( getString( R.string.menu_getpro ) + " \u2192", new PromoClickListener( promotion, this, 2 ) );
            proBuilder.setNeutralButton( R.string.close, new DialogCloseListener( promotion, 1 ) );
            proBuilder.create().show();
        }

        if ( launchCount >= 2 ) new RatingPrompt( this ).show();

        // Back Button handling
        BackPressedCallback backPressedCallback = new BackPressedCallback( this, this );
        getOnBackPressedDispatcher().addCallback( this, backPressedCallback );

        // The volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream( AudioManager.STREAM_MUSIC ); // Volume Key(AudioManager) for STREAM_MUSIC
    }

    /**
     * Each non-skipped start reloads every setting into the static fields, so changes made on
     * other screens apply on return. It then attaches the sensor to vibView with the view's timer
     * stopped and starts it.
     */
    @Override
    protected final void onStart() {
        super.onStart();

        if ( skipSetup ) return;

        calibration = Integer.parseInt( prefs.getString( "vibcalibrate", "0" ) );
        baseline = Integer.parseInt( prefs.getString( "vibration0", "0" ) );

        alarmVibration = prefs.getBoolean( "alarm_vib", false );
        // Defaults to 20, the threshold that onDestroy uses to clear the alarm flag.
        beepLevel = Integer.parseInt( prefs.getString( "beeplevel_vib", "20" ) );
        beepKind = Integer.parseInt( prefs.getString( "beepkind_vib", "0" ) );

        durationMs = Integer.parseInt( prefs.getString( "duration_vib", "600" ) );
        vibrationChart = prefs.getBoolean( "isvibrationchart", true );
        effectSound = prefs.getBoolean( "iseffectsound", true );

        // Start the sensor for the view
        if ( sensor != null && vibView != null ) {
            vibView.setTimerRunning( false );
            sensor.setView( vibView );
            sensor.start();
        }

        soundPlayer.setBeepKind( beepKind );

        /* app_start_time: First Start */
        if ( System.currentTimeMillis() > ( prefs.getLong( "app_start_time", 0 ) + 60L * 60L * 1000L ) ) // Over 1hr
        {
            startActivity( new Intent( getApplicationContext(), Intro.class ) ); // reStart app
            finish();
            overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
        }

        if ( Intro.runDelayedTask )
            new Handler( Looper.getMainLooper() ).postDelayed( new DelayedTask( this, 2 ), 500L ); // delay 500ms
    }

    @Override
    protected final void onStop() {
        super.onStop();

        if ( skipSetup ) return;

        // Reverses onStart: the sensor stops and the view's timer runs. The sound player is
        // stopped 100 ms later through DelayedStop.
        if ( sensor != null && vibView != null ) {
            sensor.stop(); // Stop Sensor
            vibView.setTimerRunning( true );
        }

        if ( soundPlayer != null ) {
            new Handler( Looper.getMainLooper() ).postDelayed( new DelayedStop( soundPlayer ), 100L );
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {

            WindowInsets rootInsets = getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout curCutout = getWindowManager().getDefaultDisplay().getCutout();

            // Unlike PrefActivity, portrait is taken from isLandscape rather than the
            // configuration, and skipped instances are left alone.
            if ( rootInsets != null && ( ( rootInsets.getDisplayCutout() != null ) || ( curCutout != null ) ) &&
                    !isLandscape && !skipSetup ) {

                // Show the status bar on cutout displays
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {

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
    public final boolean onCreateOptionsMenu( Menu menu ) {

        // Item id 1 is the orientation toggle: onOptionsItemSelected handles it, and
        // onPrepareOptionsMenu retitles it.
        menu.add( 0, 1, 0, R.string.menu_landscape ).setIcon( R.drawable.drawer_mode );

        return super.onCreateOptionsMenu ( menu );
    }

    @Override
    protected final void onDestroy() {

        // AdView is destroyed before super.onDestroy even in a skipped instance; adfitView is
        // destroyed only afterwards and only when setup ran.
        if ( adView != null ) {
            adView.destroy();
            adView = null;
        }

        super.onDestroy();

        if ( skipSetup ) return;

        if ( adfitView != null ) {
            adfitView.destroy();
            adfitView = null;
        }

        // A beep level at or below 20, the default, turns off alarm_vib for later starts.
        if ( beepLevel <= 20 ) {
            prefsEditor.putBoolean( "alarm_vib", false );
            prefsEditor.apply();
        }
    }

    @Override
    public final boolean onNavigationItemSelected( MenuItem item ) {

        Intent intent;

        try {
            switch ( item.getItemId() ) {

                case R.id.drawer_blog: // Home Page (Blog)
                    Uri uriMyHomepage = Uri.parse ( getString ( R.string.my_homepage_vibration ) );
                    intent = new Intent( Intent.ACTION_VIEW, uriMyHomepage );
                    startActivity( intent );
                    break;
                case R.id.drawer_calibrate:
                    startActivity( new Intent( this, DialogVibration.class ) ); // Intent to Dialog
                    // The calibration dialog opens either way; the flag and the redraw happen only
                    // when the view is not running.
                    if ( vibView != null && vibView.running == false ) {
                        calibrationRequested = true;
                        vibView.postInvalidate();
                    }
                    break;
                case R.id.drawer_feedback: // Suggestion
                    Intent msgIntent = new Intent( Intent.ACTION_SEND );
                    String networkCountryCode = ( (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE ) ).getNetworkCountryIso();
                    msgIntent.setType( "text/plain" );
                    msgIntent.putExtra( Intent.EXTRA_EMAIL, new String[]{ getString( R.string.my_email ) } );
                    String subject = "[" + getString( R.string.app_vibration_ver ) + "] " + Build.MODEL;
                    // Compass support chooses a comma and a space before the country code,
                    // otherwise a period. With model M and code "kr" and a compass this gives
                    // "[ver] M, kr"; an empty code leaves a trailing space or a period.
                    if ( ViewHelper.isCompassSupported ( this ) )
                        subject += ( networkCountryCode.length() > 0 ) ? ", " + networkCountryCode : " ";
                    else
                        subject += ( networkCountryCode.length() > 0 ) ? ". " + networkCountryCode : ".";
                    msgIntent.putExtra( Intent.EXTRA_SUBJECT, subject );
                    msgIntent.putExtra( Intent.EXTRA_TEXT, "" );
                    startActivity( msgIntent );
                    break;
                case R.id.drawer_getpro: // Pro App
                    Uri uriProVersion = Uri.parse ( getString ( R.string.app_pro_ver ) );
                    intent = new Intent( Intent.ACTION_VIEW, uriProVersion );
                    startActivity( intent );
                    break;
                case R.id.drawer_moreapps: // More Apps (Developer)

                    ViewHelper.openDeveloperPage ( this );

                    break;
                case R.id.drawer_settings: // Settings
                    intent = new Intent( this, PrefActivity.class );
                    startActivity( intent );
                    break;
                case R.id.drawer_share: // Share Recommendation

                    Intent msgShareIntent = new Intent( Intent.ACTION_SEND );
                    msgShareIntent.setType( "text/*" );
                    msgShareIntent.putExtra( Intent.EXTRA_SUBJECT, getString( R.string.share_subject ) ); // Share intent subject
                    msgShareIntent.putExtra(
                            Intent.EXTRA_TEXT, getString( R.string.share_msg ) + "\n\nhttps://play.google.com/store/apps/details?id=" +
                                    getPackageName() + "\n"
                    );
                    intent = Intent.createChooser( msgShareIntent, getString( R.string.menu_sharevia ) );
                    startActivity( intent );
                    break;
                case R.id.drawer_youtube: // YouTube Channel

                    ViewHelper.openYoutubeVideo ( this, getString ( R.string.my_youtube_vibration ) );

                    break;
                default:
                    break;
            }
        } catch ( ActivityNotFoundException e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        DrawerLayout mDrawerLayout = findViewById( R.id.drawer_layout );

        mDrawerLayout.closeDrawer( GravityCompat.START ); // close drawer

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case 1:
                if ( effectSound && soundPlayer != null ) soundPlayer.playSound( 1 );

                // Flips the static flag and stores it in one expression, then requests the
                // matching orientation; sound 1 plays first when effect sound is on.
                prefsEditor.putBoolean( "islandscape", ( isLandscape = !isLandscape ) );
                prefsEditor.apply();

                if ( isLandscape ) {
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
                } else {
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
                }
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    protected final void onPause() {

        // The AdView is paused before super.onPause and before the skip check, matching
        // onDestroy's order.
        if ( adView != null ) adView.pause();

        super.onPause();

        if ( skipSetup ) return;

        if ( adfitView != null ) adfitView.pause();
    }

    @Override
    public final boolean onPrepareOptionsMenu ( Menu menu ) {
        // Item 0 is the toggle that onCreateOptionsMenu adds before calling super.
        menu.getItem ( 0 ).setTitle ( ( isLandscape ) ? ( R.string.menu_portrait ) : ( R.string.menu_landscape ) );
        return true;
    }

    @Override
    protected final void onResume() {
        super.onResume();

        if ( skipSetup ) return;

        if ( adView != null ) adView.resume();
        if ( adfitView != null ) adfitView.resume ();

        // Only calibration is reloaded here; the view is then redrawn if it is not running, so a
        // newly stored value shows at once.
        calibration = Integer.parseInt ( prefs.getString ( "vibcalibrate", "0" ) );

        if ( vibView != null && vibView.running == false ) vibView.postInvalidate(); // invalidate

    }

}
