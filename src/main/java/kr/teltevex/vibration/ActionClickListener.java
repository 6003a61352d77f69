package kr.teltevex.vibration;

import android.app.Activity;
import android.view.View;

import promo.ProPromotion;

/**
 * Code 0: back from the settings toolbar. Code 1: the bottom-bar placeholder, which offers the
 * pro version.
 */
final class ActionClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int code;

    ActionClickListener( Activity activity, int code ) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick( View view ) {
        switch ( code ) {
            case 0:
                activity.finish();
                break;
            case 1:
                new ProPromotion().open( activity );
                break;
            default:
                break;
        }
    }
}
