package kr.teltevex.vibration;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * A failed AdMob load puts the placeholder back into the bottom bar.
 */
final class AdmobListener extends AdListener {

    private final SmartVibration vibration;

    AdmobListener( SmartVibration vibration ) {
        this.vibration = vibration;
    }

    @Override
    public final void onAdLoaded() {
        vibration.adLoaded = true;
    }

    @Override
    public final void onAdFailedToLoad( LoadAdError error ) {
        Intro.runDelayedTask = true;
        SmartVibration.scheduleDelayedTask( vibration );
    }
}
