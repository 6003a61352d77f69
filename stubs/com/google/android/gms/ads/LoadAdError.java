/*
 * Stand-in for Google Mobile Ads' LoadAdError (ad service, not served here): why no ad came.
 */
package com.google.android.gms.ads;

public final class LoadAdError {

    public final int code;
    public final String message;

    public LoadAdError( int code, String message ) {
        this.code = code;
        this.message = message;
    }
}
