/*
 * Stand-in for Kakao AdFit's AdListener (ad service, not served here).
 */
package com.kakao.adfit.ads;

public interface AdListener {

    void onAdLoaded();

    void onAdFailed( int errorCode );
}
