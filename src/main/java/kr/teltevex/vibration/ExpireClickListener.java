/*
 * Dismisses the expiry notice, then finishes the activity that showed it.
 */
package kr.teltevex.vibration;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of the expiry notice (code 1) closes the activity.
 */
final class ExpireClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ExpireClickListener( Activity activity, int code ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int which ) {
        // The dialog is dismissed first so it is not left attached to the window of a finishing
        // activity.
        dialogInterface.dismiss();
        activity.finish();
    }
}
