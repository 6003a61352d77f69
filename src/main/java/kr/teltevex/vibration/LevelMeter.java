package kr.teltevex.vibration;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Holds the measured level and feeds the accelerometer to AccelerometerListener while started.
 */
final class LevelMeter {

    final Context context;
    VibrationView view;
    float level = 0;
    SoundPlayer alarm;

    private final SensorManager sensorManager;
    private AccelerometerListener listener;

    LevelMeter( Context context ) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
    }

    final void setSoundPlayer( SoundPlayer soundPlayer ) {
        alarm = soundPlayer;
    }

    final void setView( VibrationView vibrationView ) {
        view = vibrationView;
    }

    /**
     * Each start takes a new listener, so the filters begin again. Readings come every 10 ms.
     */
    final void start() {
        listener = new AccelerometerListener( this );
        sensorManager.registerListener( listener, sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ), 10000 );
    }

    final void stop() {
        if ( listener != null ) sensorManager.unregisterListener( listener );
        listener = null;
    }
}
