/*
 * Stand-in for Google Mobile Ads' AdSize (ad service, not served here): banner heights computed
 * from the screen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    private static final int AUTO_HEIGHT = -2;

    // Full width; its height follows the screen height.
    public static final AdSize SMART_BANNER = new AdSize( -1, AUTO_HEIGHT );

    final int width;
    final int height;

    private AdSize( int width, int height ) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner of the given width in dp, 15 % of the screen height, kept within 50..90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize( Context context, int width ) {
        int screenHeight = screenHeightDp( context );
        return new AdSize( width, Math.max( 50, Math.min( 90, screenHeight * 15 / 100 ) ) );
    }

    /**
     * The smart banner is 32 dp up to 400 dp of screen height, 50 dp up to 720 dp and 90 dp above.
     */
    public int getHeightInPixels( Context context ) {
        int heightDp = height;
        if ( height == AUTO_HEIGHT ) {
            int screenHeight = screenHeightDp( context );
            heightDp = screenHeight <= 400 ? 32 : ( screenHeight <= 720 ? 50 : 90 );
        }
        return (int) ( heightDp * context.getResources().getDisplayMetrics().density + 0.5f );
    }

    private static int screenHeightDp( Context context ) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) ( metrics.heightPixels / metrics.density );
    }
}
