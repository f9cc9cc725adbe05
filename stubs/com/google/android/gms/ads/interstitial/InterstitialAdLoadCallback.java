// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real library.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

public abstract class InterstitialAdLoadCallback {
    /**
     * This callback has no onAdFailedToLoad, unlike the real one.
     */
    public abstract void onAdLoaded(@NonNull InterstitialAd ad);
}
