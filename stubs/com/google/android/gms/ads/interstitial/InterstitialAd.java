// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real library: ads "load"
// locally and show a plain placeholder with the word "Ad". Nothing goes to the network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;

/**
 * A full-screen ad between screens: loads at once and shows as a plain dialog with the word "Ad"
 * and a button back to the app. Like the real one, an ad shows only once.
 */
public final class InterstitialAd {
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        InterstitialAd ad = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void show(@NonNull Activity activity) {
        if (shown || activity.isFinishing()) {
            return;
        }
        shown = true;
        // The ad is a dialog over the given activity with no full-screen content callback, whereas
        // the real ad takes the whole screen and reports its dismissal.
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Continue to app", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
