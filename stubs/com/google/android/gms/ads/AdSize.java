// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real library: ads "load"
// locally and show a plain placeholder with the word "Ad". Nothing goes to the network.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A banner size in dp.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * An anchored banner as wide as asked, with the 320x50 banner's proportions, kept between 50
     * and 90 dp high.
     */
    @NonNull
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context, int width) {
        // Unlike the real SDK, the height ignores the device and screen: a width of 400 gives
        // round(62.5), which is 63.
        int height = Math.max(50, Math.min(90, Math.round(width * 50f / 320f)));
        return new AdSize(width, height);
    }
}
