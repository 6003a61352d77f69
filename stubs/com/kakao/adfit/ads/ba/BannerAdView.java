/*
 * Stand-in for Kakao AdFit's BannerAdView (ad service, not served here): there is no ad server,
 * so every load reports to the listener that no ad came.
 */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends View {

    // AdFit's code for a request that no ad answered.
    private static final int NO_AD = 302;

    private AdListener adListener;

    public BannerAdView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public void setAdListener( AdListener listener ) {
        adListener = listener;
    }

    // With no ad to show, the size changes nothing.
    public void setAdUnitSize( String size ) {
    }

    public void loadAd() {
        new Handler( Looper.getMainLooper() ).post( new NoAd() );
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }

    private final class NoAd implements Runnable {

        @Override
        public void run() {
            if ( adListener != null ) adListener.onAdFailed( NO_AD );
        }
    }
}
