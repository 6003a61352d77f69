package kr.teltevex.vibration;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Calibration dialog. While it is open, AccelerometerListener writes the raw level into
 * levelTextView and the calibration into calibrationTextView; textView shows the baseline.
 */
public class DialogVibration extends Activity implements SeekBar.OnSeekBarChangeListener {

    static TextView textView;
    static TextView levelTextView;
    static TextView calibrationTextView;

    /**
     * Persists the calibration and the baseline, then closes the dialog.
     */
    static void save( DialogVibration dialog ) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences( dialog ).edit();
        prefsEditor.putString( "vibcalibrate", Integer.toString( SmartVibration.calibration ) );
        prefsEditor.putString( "vibration0", Integer.toString( SmartVibration.baseline ) );
        prefsEditor.apply();
        dialog.finish();
    }

    @Override
    protected final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.dialog_vibration );

        levelTextView = findViewById( R.id.level_text );
        calibrationTextView = findViewById( R.id.calibration_text );
        textView = findViewById( R.id.baseline_text );
        showBaseline();

        // The factor is calibration + 30, so the bar runs from -30 to +30.
        SeekBar calibrationBar = findViewById( R.id.calibration_bar );
        calibrationBar.setProgress( SmartVibration.calibration + 30 );
        calibrationBar.setOnSeekBarChangeListener( this );

        findViewById( R.id.save_button ).setOnClickListener( new DialogClickListener( this, 0 ) );
        findViewById( R.id.close_button ).setOnClickListener( new DialogClickListener( this, 1 ) );
        findViewById( R.id.baseline_button ).setOnClickListener( new DialogClickListener( this, 2 ) );

        SmartVibration.calibrationRequested = true;
    }

    final void showBaseline() {
        textView.setText( ViewHelper.decimalFormat.format( SmartVibration.baseline / 10f ) );
    }

    @Override
    public final void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
        SmartVibration.calibration = progress - 30;
    }

    @Override
    public final void onStartTrackingTouch( SeekBar seekBar ) {
    }

    @Override
    public final void onStopTrackingTouch( SeekBar seekBar ) {
    }

    @Override
    protected final void onDestroy() {
        // The main screen draws its controls again, and the listener stops writing here.
        SmartVibration.calibrationRequested = false;
        textView = null;
        levelTextView = null;
        calibrationTextView = null;
        super.onDestroy();
    }
}
