package kr.teltevex.vibration;

import android.content.DialogInterface;

/**
 * Cancel or Close of a dialog that its owner opened: code 0 for the baseline picker, 1 for the
 * pro promotion.
 */
final class DialogCloseListener implements DialogInterface.OnClickListener {

    DialogCloseListener( Object owner, int code ) {
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int which ) {
        dialogInterface.dismiss();
    }
}
