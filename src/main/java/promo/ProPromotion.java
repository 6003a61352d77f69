/*
 * Opens the pro version's page by starting a view intent on the URI in the app_pro_ver string,
 * printing the stack trace if no app can handle it.
 */
package promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import kr.teltevex.vibration.R;

/**
 * The offer of the pro version: opens its store page.
 */
public final class ProPromotion {

    /**
     * Takes an activity, so the intent starts without needing a new-task flag.
     */
    public final void open( Activity activity ) {
        try {
            activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( activity.getString( R.string.app_pro_ver ) ) ) );
        } catch ( ActivityNotFoundException e ) {
            e.printStackTrace();
        }
    }
}
