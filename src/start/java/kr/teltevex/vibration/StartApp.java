package kr.teltevex.vibration;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as its launcher does, on a phone-sized screen under Robolectric. The
 * accelerometer is Robolectric's sensor shadow, fed one line of the samples file (x,y,z) every
 * 10 ms; the levels the screen shows are printed and the screen is saved as a PNG.
 * Properties: samples (default samples/shake.csv), png (default target/screen.png), alarm.
 */
@RunWith( RobolectricTestRunner.class )
@Config( sdk = 35, qualifiers = "w411dp-h891dp-xxhdpi" )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class StartApp {

    @Test
    public void run() throws Exception {
        // A frame takes 1 ms of the clock (Robolectric's default is 15), so the samples keep their rate.
        ShadowChoreographer.setFrameDelay( Duration.ofMillis( 1 ) );
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService( Context.SENSOR_SERVICE );
        Sensor accelerometer = ShadowSensor.newInstance( Sensor.TYPE_ACCELEROMETER );
        shadowOf( sensorManager ).addSensor( accelerometer );

        // -Dalarm=true: the user had turned the alarm on before (level 2.0+, the default).
        PreferenceManager.getDefaultSharedPreferences( app ).edit()
                .putBoolean( "alarm_vib", Boolean.getBoolean( "alarm" ) ).apply();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage( app.getPackageName() );
        Intro intro = Robolectric.buildActivity( Intro.class, launch ).setup().get();
        Intent next = shadowOf( intro ).getNextStartedActivity();
        SmartVibration vibration = Robolectric.buildActivity( SmartVibration.class, next ).setup().get();
        System.out.println( "Started " + next.getComponent().getShortClassName() + " from Intro" );

        // The expiry notice stays in force: answer it as a user would, with Later.
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for ( android.app.Dialog dialog : dialogs ) {
            if ( dialog instanceof AlertDialog && dialog.isShowing() ) {
                System.out.println( "Dialog: " + shadowOf( (AlertDialog) dialog ).getMessage() + " -> Later" );
                ( (AlertDialog) dialog ).getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
            }
        }

        // The first frame lays the meter out and starts the chart clock.
        View screen = vibration.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap( screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888 );
        screen.draw( new Canvas( bitmap ) );

        List<String> samples = Files.readAllLines( Paths.get( System.getProperty( "samples", "samples/shake.csv" ) ) );
        int step = 0;
        for ( String line : samples ) {
            if ( line.trim().isEmpty() ) continue;
            String[] xyz = line.split( "," );
            float[] values = { Float.parseFloat( xyz[0].trim() ), Float.parseFloat( xyz[1].trim() ), Float.parseFloat( xyz[2].trim() ) };
            shadowOf( sensorManager ).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor( accelerometer ).setValues( values ).setTimestamp( step * 10_000_000L ).build() );
            shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 10 ) );
            step++;
            if ( step % 50 == 0 ) {
                System.out.printf( "t=%5.2fs level %s  max %s  mean %s%s%n", step / 100f,
                        ViewHelper.decimalFormat.format( vibration.vibView.value / 10 ),
                        ViewHelper.decimalFormat.format( vibration.vibView.maxValue / 10 ),
                        ViewHelper.decimalFormat.format( vibration.vibView.meanValue / 10 ),
                        ShadowToneGenerator.getPlayedTones().isEmpty() ? "" : "  alarm sounding" );
                ShadowToneGenerator.reset();
            }
        }

        screen.draw( new Canvas( bitmap ) );
        String png = System.getProperty( "png", "target/screen.png" );
        try ( FileOutputStream out = new FileOutputStream( png ) ) {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        System.out.println( "Screen saved to " + png );
    }
}
