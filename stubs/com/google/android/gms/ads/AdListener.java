/*
 * Stand-in for Google Mobile Ads' AdListener (ad service, not served here): the callbacks that
 * AdView reports a load through.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad( LoadAdError error ) {
    }
}
