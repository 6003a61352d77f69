/*
 * Builds and shows a rating dialog whose Rate button is this object. Rate starts a view intent on
 * the market URI of the running package. If no app can handle it, the stack trace is printed.
 */
package kr.teltevex.vibration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks for a rating; Rate opens the app's store page, Later closes.
 */
final class RatingPrompt implements DialogInterface.OnClickListener {

    private final Activity activity;

    RatingPrompt( Activity activity ) {
        this.activity = activity;
    }

    /**
     * The activity is the builder's context, so this must be called while the activity is alive.
     */
    final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder( activity );
        builder.setTitle( R.string.rate_title );
        builder.setIcon( R.mipmap.icon );
        builder.setMessage( R.string.rate_msg );
        // This object is its own listener, so onClick below handles only Rate.
        builder.setPositiveButton( R.string.rate_now, this );
        // Later only dismisses the dialog, through CloseButtonListener.
        builder.setNegativeButton( R.string.rate_later, new CloseButtonListener( 1 ) );
        builder.show();
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int which ) {
        try {
            activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + activity.getPackageName() ) ) );
        } catch ( ActivityNotFoundException e ) {
            e.printStackTrace();
        }
    }
}
