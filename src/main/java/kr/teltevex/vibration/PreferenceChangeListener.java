package kr.teltevex.vibration;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Keeps the duration summary by PrefActivity's rule: "150" shows the generic summary, any other
 * value the text of its entry.
 */
final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    private final Activity activity;

    PreferenceChangeListener( Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange( Preference preference, Object newValue ) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence stringValue;

        if ( newValue.equals( "150" ) )
            stringValue = activity.getString( R.string.pref_duration_summary );
        else
            stringValue = listPreference.getEntries()[listPreference.findIndexOfValue( (String) newValue )];

        listPreference.setSummary( stringValue );
        return true;
    }
}
