package kr.teltevex.vibration;

import com.kakao.adfit.ads.AdListener;

/**
 * A failed AdFit load puts the placeholder back into the bottom bar.
 */
final class AdfitListener implements AdListener {

    private final SmartVibration vibration;

    AdfitListener( SmartVibration vibration ) {
        this.vibration = vibration;
    }

    @Override
    public final void onAdLoaded() {
        vibration.adLoaded = true;
    }

    @Override
    public final void onAdFailed( int errorCode ) {
        Intro.runDelayedTask = true;
        SmartVibration.scheduleDelayedTask( vibration );
    }
}
