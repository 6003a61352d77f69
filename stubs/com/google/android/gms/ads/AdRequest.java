/*
 * Stand-in for Google Mobile Ads' AdRequest (ad service, not served here): an empty request.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    // No ad server answers here, so a request comes back without an ad.
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
