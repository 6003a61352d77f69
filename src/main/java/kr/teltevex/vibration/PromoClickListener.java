/*
 * Dialog button handler that passes the click to a ProPromotion, which opens the pro version's
 * store page from the given activity.
 */
package kr.teltevex.vibration;

import android.app.Activity;
import android.content.DialogInterface;

import promo.ProPromotion;

/**
 * Get Pro of the promotion dialog (code 2).
 */
final class PromoClickListener implements DialogInterface.OnClickListener {

    private final ProPromotion promotion;
    private final Activity activity;

    PromoClickListener( ProPromotion promotion, Activity activity, int code ) {
        this.promotion = promotion;
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int which ) {
        // ProPromotion catches a missing store app itself, so no exception reaches the dialog.
        promotion.open( activity );
    }
}
