/*
 * Stand-in for Google Mobile Ads' AdView (ad service, not served here): there is no ad server,
 * so every load reports to the listener that no ad came.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;
    private String adUnitId;

    public AdView( Context context ) {
        super( context );
    }

    public AdView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public void setAdListener( AdListener listener ) {
        adListener = listener;
    }

    // With no ad to show, the size changes nothing.
    public void setAdSize( AdSize size ) {
    }

    public void setAdUnitId( String id ) {
        adUnitId = id;
    }

    /**
     * The answer comes later on the main thread, as a real load does, to the listener set by then.
     */
    public void loadAd( AdRequest request ) {
        new Handler( Looper.getMainLooper() ).post( new NoFill() );
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }

    private final class NoFill implements Runnable {

        @Override
        public void run() {
            if ( adListener != null )
                adListener.onAdFailedToLoad( new LoadAdError( AdRequest.ERROR_CODE_NO_FILL, "No ad for " + adUnitId ) );
        }
    }
}
