package kr.teltevex.vibration;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Launcher: records the start time that SmartVibration.onStart checks, then opens it.
 */
public class Intro extends Activity {

    // Set once an ad has failed, so every later start restores the bottom bar too.
    static boolean runDelayedTask = false;

    @Override
    protected final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences( this ).edit();
        prefsEditor.putLong( "app_start_time", System.currentTimeMillis() );
        prefsEditor.apply();

        startActivity( new Intent( this, SmartVibration.class ) );
        finish();
    }
}
