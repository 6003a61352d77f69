package kr.teltevex.vibration;

import android.content.DialogInterface;

/**
 * Close of the video dialog (code 0) and Later of the expiry notice (code 1).
 */
final class CloseButtonListener implements DialogInterface.OnClickListener {

    CloseButtonListener( int code ) {
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int which ) {
        dialogInterface.dismiss();
    }
}
