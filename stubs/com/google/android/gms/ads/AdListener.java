// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real library: ads "load"
// locally and show a plain placeholder with the word "Ad". Nothing goes to the network.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Banner events. As with the real SDK, an event a subclass does not override is ignored.
 */
public abstract class AdListener {

    /**
     * This class lacks the real listener's clicked, opened, closed and impression events.
     */
    public void onAdLoaded() {
        // Ignored unless overridden.
    }

    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        // Ignored unless overridden.
    }
}
