/*
 * Drives calibration end to end: the drawer item starts the calibration activity, shaking shows
 * the raw level there, the seek bar and the baseline picker change the shared calibration and
 * baseline, saving writes both to preferences, and the main meter then scales new readings with
 * them.
 */
package kr.teltevex.vibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.LinearLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class CalibrationTest {

    @Test
    public void dialogShowsRawLevelAndSavesCalibrationAndBaselineThatTheNextLevelUses() {
        SmartVibration vibration = Launch.main().get();
        Launch.dismissDialogs();
        ( (NavigationView) vibration.findViewById( R.id.drawer_view ) ).getMenu().performIdentifierAction( R.id.drawer_calibrate, 0 );
        Intent intent = shadowOf( vibration ).getNextStartedActivity();
        ActivityController<DialogVibration> controller = Robolectric.buildActivity( DialogVibration.class, intent ).setup();
        DialogVibration dialog = controller.get();
        // The flag stays set while the calibration activity lives and is cleared once it is
        // destroyed, as the check after destroy shows.
        assertTrue( SmartVibration.calibrationRequested );

        // Ten changes of 1.0 in 100 ms: the raw level is 100 per second.
        Launch.shake( 1.0f, 30 );
        assertEquals( "100", DialogVibration.levelTextView.getText().toString() );
        // The label adds the seeded calibration 5 to 30, giving 35, the multiplier the main level
        // uses.
        assertEquals( "Calibration 35 = (30 +5)", DialogVibration.calibrationTextView.getText().toString() );

        ( (SeekBar) dialog.findViewById( R.id.calibration_bar ) ).setProgress( 40 );
        assertEquals( 10, SmartVibration.calibration );

        dialog.findViewById( R.id.baseline_button ).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout choices = (LinearLayout) ( (ScrollView) shadowOf( picker ).getView() ).getChildAt( 0 );
        RadioGroup group = (RadioGroup) choices.getChildAt( 1 );
        // The seeded baseline -12 is the fifth choice, "-1.2".
        assertEquals( 4, group.getCheckedRadioButtonId() );
        // Checking id 10 selects a baseline of -30, which the screen shows in tenths as -3.0.
        group.check( 10 );
        Launch.click( picker, DialogInterface.BUTTON_POSITIVE );
        assertEquals( -30, SmartVibration.baseline );
        assertEquals( "-3.0", DialogVibration.textView.getText().toString() );

        dialog.findViewById( R.id.save_button ).performClick();
        assertTrue( dialog.isFinishing() );
        // Both values are stored as strings, under the same keys the startup profile fills.
        assertEquals( "10", Launch.prefs().getString( "vibcalibrate", null ) );
        assertEquals( "-30", Launch.prefs().getString( "vibration0", null ) );
        controller.pause().stop().destroy();
        assertFalse( SmartVibration.calibrationRequested );

        Launch.shake( 1.0f, 30 );
        // Worked example: with calibration 10 the multiplier is 30 + 10 = 40, so 100 per second
        // gives log10(101) x 40 - 30, about 50.2.
        assertEquals( Math.log10( 101 ) * 40 - 30, vibration.vibView.value, 0.5 );
    }
}
