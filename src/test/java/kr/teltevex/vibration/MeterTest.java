/*
 * Exercises the main meter with simulated accelerometer readings and touches at computed
 * positions: under the seeded profile the level is log10(sum per second + 1) x 35 - 12, clamped to
 * 0..127, and max and mean follow it. Side buttons toggle the alarm and chart list, chart buttons
 * pause and dim, a touch resets max and mean a second later, and the menu flips orientation across
 * a rebuild. Each test starts from a fresh launch with the meter drawn once, and helpers read its
 * private geometry by reflection.
 */
package kr.teltevex.vibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.ToneGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class MeterTest {

    private ActivityController<SmartVibration> controller;
    private SmartVibration vibration;
    private VibrationView view;

    /**
     * Runs before each test; startup dialogs are dismissed first so touches and menu clicks reach
     * the main screen.
     */
    @Before
    public void startAndDraw() {
        controller = Launch.main();
        vibration = controller.get();
        view = vibration.vibView;
        Launch.dismissDialogs();
        Launch.draw( view );
    }

    // Calibration 5 and baseline -12 come from the seeded profile.
    private static float expectedLevel( float sumPerSecond ) {
        // Example: 100 per second gives log10(101) x 35 - 12 = 70.15 - 12, about 58.15, the value
        // the orientation test expects.
        return (float) ( Math.log10( sumPerSecond + 1 ) * 35 ) - 12;
    }

    private float buttonX() throws Exception {
        // The side buttons sit in one column at cx + 0.41 w.
        return Launch.field( view, "cx" ) + Launch.field( view, "w" ) * 0.41f;
    }

    private float sideButtonOffset() throws Exception {
        // Vertical distance from cy to the upper and lower side buttons: h / 2.9, but at least 1.6
        // button sizes.
        return Math.max( Launch.field( view, "h" ) / 2.9f, Launch.field( view, "buttonSize" ) * 1.6f );
    }

    // The play/pause (column 0.5) or brightness (column 1.8) button of the portrait chart.
    private void touchChartButton( float column ) throws Exception {
        float buttonSize = Launch.field( view, "buttonSize" );
        float scale = Launch.field( view, "scale" );
        // Reference height of the chart buttons: up from the bottom past the ad strip, 1.4 bottom
        // offsets and the margin; the touch lands half a button plus a scale-dependent step above
        // it.
        float base = view.getHeight() - Launch.field( view, "adHeight" ) - Launch.field( view, "bottomOffset" ) * 1.4f
                - Launch.field( view, "marginY" );
        Launch.touch( view, view.getWidth() - buttonSize * ( column + 0.3f * scale ), base - buttonSize * ( 0.5f + 0.2f * scale ) );
    }

    @Test
    public void accelerationChangesShowAsLogScaledLevelMaxAndMean() {
        // z changes by 1.0 at each reading: ten readings in 100 ms sum to 100 per second.
        Launch.shake( 1.0f, 40 );
        assertEquals( expectedLevel( 100 ), view.value, 0.5f );
        assertEquals( view.value, view.meanValue, 0.5f );

        Launch.shake( 0.2f, 20 );
        // 0.2 per reading gives 20 per second, about 34.3, while maxValue keeps the earlier 58.15.
        assertEquals( expectedLevel( 20 ), view.value, 0.5f );
        assertEquals( expectedLevel( 100 ), view.maxValue, 0.5f );
    }

    @Test
    public void levelIsClampedBetween0And127() {
        Launch.shake( 1000f, 20 );
        // The sum would put the level far above 127, so it is cut there; no change gives log10(1)
        // x 35 - 12 = -12, raised to 0.
        assertEquals( 127f, view.value, 0f );
        Launch.shake( 0f, 20 );
        assertEquals( 0f, view.value, 0f );
    }

    @Test
    public void bellTurnsAlarmOnAndLevelAtBeepLevelSoundsIt() throws Exception {
        Launch.touch( view, buttonX(), Launch.field( view, "cy" ) - sideButtonOffset() + Launch.field( view, "buttonSize" ) * 0.4f );
        assertTrue( Launch.prefs().getBoolean( "alarm_vib", false ) );

        ShadowToneGenerator.reset();
        // 0.05 per reading gives 5 per second, a level of about 15.2, under the beep level 20, so
        // no alert tone plays; 1.0 gives about 58, above it.
        Launch.shake( 0.05f, 20 );
        assertFalse( ShadowToneGenerator.getPlayedTones().stream().anyMatch( tone -> tone.type() == ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD ) );
        Launch.shake( 1.0f, 20 );
        assertTrue( ShadowToneGenerator.getPlayedTones().stream().anyMatch( tone -> tone.type() == ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD ) );

        // The default beep level of 20 turns the alarm off at exit.
        controller.pause().stop().destroy();
        assertFalse( Launch.prefs().getBoolean( "alarm_vib", true ) );
    }

    @Test
    public void chartListTogglePausePlayAndBrightness() throws Exception {
        // The chart-list toggle mirrors the bell below cy; two taps flip the stored flag off and
        // back on.
        Launch.touch( view, buttonX(), Launch.field( view, "cy" ) + sideButtonOffset() - Launch.field( view, "buttonSize" ) * 0.4f );
        assertFalse( Launch.prefs().getBoolean( "isvibrationchart", true ) );
        Launch.touch( view, buttonX(), Launch.field( view, "cy" ) + sideButtonOffset() - Launch.field( view, "buttonSize" ) * 0.4f );
        assertTrue( Launch.prefs().getBoolean( "isvibrationchart", false ) );

        Launch.shake( 1.0f, 20 );
        long startTime = view.stats.startTime;
        touchChartButton( 0.5f );
        long pausedAt = ShadowSystem.currentTimeMillis();
        assertFalse( view.running );
        float paused = view.value;
        Launch.shake( 0.2f, 30 );
        assertEquals( paused, view.value, 0f );
        // Home and back 3 s later while paused: the whole pause is left out of chart time once.
        controller.pause().stop();
        Launch.idle( 3000 );
        controller.restart().resume();
        touchChartButton( 0.5f );
        assertTrue( view.running );
        // startTime moves forward by the full pause, including the 3 s in the background, counted
        // once.
        assertEquals( startTime + ShadowSystem.currentTimeMillis() - pausedAt, view.stats.startTime );

        touchChartButton( 1.8f );
        // The brightness button alternates the window between 0.1 and -1, the value that leaves
        // brightness to the system.
        assertEquals( 0.1f, vibration.getWindow().getAttributes().screenBrightness, 0f );
        touchChartButton( 1.8f );
        assertEquals( -1f, vibration.getWindow().getAttributes().screenBrightness, 0f );
    }

    @Test
    public void refreshButtonOrMeterTouchResetsMaxAndMeanOneSecondLater() throws Exception {
        Launch.shake( 1.0f, 20 );
        Launch.shake( 0.2f, 20 );
        Launch.touch( view, buttonX(), Launch.field( view, "cy" ) );
        Launch.idle( 900 );
        // At 900 ms the reset is still pending, so the earlier peak still stands.
        assertTrue( view.maxValue > view.value );
        Launch.idle( 200 );
        assertEquals( view.value, view.maxValue, 0f );
        assertEquals( view.value, view.meanValue, 0f );

        Launch.shake( 1.0f, 20 );
        Launch.shake( 0.2f, 20 );
        // A touch on the meter centre schedules the same delayed reset.
        Launch.touch( view, Launch.field( view, "cx" ), Launch.field( view, "cy" ) );
        Launch.idle( 1100 );
        assertEquals( view.value, view.maxValue, 0f );
    }

    @Test
    public void menuItemOneFlipsAndStoresOrientationAndTheTitleFollows() {
        RoboMenu menu = new RoboMenu( vibration );
        vibration.onCreateOptionsMenu( menu );
        // Menu item id 1 is clicked; its title is read back at position 0 after
        // onPrepareOptionsMenu.
        shadowOf( vibration ).clickMenuItem( 1 );
        assertTrue( Launch.prefs().getBoolean( "islandscape", false ) );
        assertEquals( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, vibration.getRequestedOrientation() );
        vibration.onPrepareOptionsMenu( menu );
        assertEquals( vibration.getString( R.string.menu_portrait ), menu.getItem( 0 ).getTitle().toString() );

        // The device turns: the activity is rebuilt in landscape with the layout's AdView and the landscape meter.
        SmartVibration landscape = Launch.turn( controller, "+land" );
        // After the rebuild the activity's adView field points at the layout's own adview.
        assertSame( landscape.findViewById( R.id.adview ), landscape.adView );
        Launch.shake( 1.0f, 30 );
        // The same readings give the same 58.15 in both orientations, so calibration outlives the
        // rebuild.
        assertEquals( 58.15f, landscape.vibView.value, 0.5f );

        shadowOf( landscape ).clickMenuItem( 1 );
        assertFalse( Launch.prefs().getBoolean( "islandscape", true ) );
        assertEquals( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation() );
        SmartVibration portrait = Launch.turn( controller, "+port" );
        Launch.shake( 1.0f, 30 );
        assertEquals( 58.15f, portrait.vibView.value, 0.5f );
    }
}
