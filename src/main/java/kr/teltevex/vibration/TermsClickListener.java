/*
 * Preference click handler that opens the terms page. The URL is the web_server1 string with
 * terms.html appended. A missing viewer app is caught and its stack trace printed.
 */
package kr.teltevex.vibration;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the terms of use, kept in the settings only in Korea.
 */
final class TermsClickListener implements Preference.OnPreferenceClickListener {

    private final Activity activity;

    TermsClickListener( Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick( Preference preference ) {
        try {
            // The string has to end with a slash for terms.html to form its own path segment.
            activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( activity.getString( R.string.web_server1 ) + "terms.html" ) ) );
        } catch ( ActivityNotFoundException e ) {
            e.printStackTrace();
        }
        // Returning true marks the click as handled, so the preference does not run its own click
        // action.
        return true;
    }
}
