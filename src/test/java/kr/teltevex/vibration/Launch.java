package kr.teltevex.vibration;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app as its launcher does and plays the device's part.
 */
final class Launch {

    static Sensor accelerometer;

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences( RuntimeEnvironment.getApplication() );
    }

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService( Context.SENSOR_SERVICE );
    }

    /**
     * Intro, then the activity it starts; the app's statics start as on a fresh process.
     */
    static ActivityController<SmartVibration> main() {
        SmartVibration.calibrationRequested = false;
        Intro.runDelayedTask = false;
        // Frames take no time, so the clock moves only with the readings.
        ShadowChoreographer.setFrameDelay( Duration.ZERO );
        accelerometer = ShadowSensor.newInstance( Sensor.TYPE_ACCELEROMETER );
        shadowOf( sensors() ).addSensor( accelerometer );
        Intro intro = Robolectric.buildActivity( Intro.class ).setup().get();
        Intent next = shadowOf( intro ).getNextStartedActivity();
        return Robolectric.buildActivity( SmartVibration.class, next ).setup();
    }

    /**
     * The main screen the host rebuilds after the device turned to the given qualifiers.
     */
    static SmartVibration turn( ActivityController<SmartVibration> controller, String qualifiers ) {
        RuntimeEnvironment.setQualifiers( qualifiers );
        SmartVibration vibration = controller.configurationChange().visible().get();
        idle( 0 );
        dismissDialogs();
        draw( vibration.vibView );
        return vibration;
    }

    static void dismissDialogs() {
        for ( Dialog dialog : ShadowDialog.getShownDialogs() ) dialog.dismiss();
    }

    /**
     * One accelerometer reading per 10 ms, z alternating by change, so every axis filter but z
     * gives 0 and z gives change.
     */
    static void shake( float change, int count ) {
        for ( int i = 0; i < count; i++ ) {
            float[] values = { 0f, 0f, 9.8f + ( i % 2 ) * change };
            shadowOf( sensors() ).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor( accelerometer ).setValues( values ).setTimestamp( i ).build() );
            ShadowSystemClock.advanceBy( Duration.ofMillis( 10 ) );
            idle( 0 );
        }
    }

    static void click( AlertDialog dialog, int which ) {
        dialog.getButton( which ).performClick();
        idle( 0 );
    }

    static void idle( long ms ) {
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( ms ) );
    }

    /**
     * The drawer's animation advances only when drawn.
     */
    static void settle( DrawerLayout drawer ) {
        for ( int i = 0; i < 60; i++ ) {
            idle( 16 );
            drawer.computeScroll();
        }
    }

    static void draw( View view ) {
        view.draw( new Canvas( Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 ) ) );
    }

    static float field( Object object, String name ) throws Exception {
        Field field = object.getClass().getDeclaredField( name );
        field.setAccessible( true );
        return ( (Number) field.get( object ) ).floatValue();
    }

    static void touch( View view, float x, float y ) {
        view.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, x, y, 0 ) );
    }
}
