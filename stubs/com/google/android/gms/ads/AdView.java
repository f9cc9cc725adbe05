// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real library: ads "load"
// locally and show a plain placeholder with the word "Ad". Nothing goes to the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A banner: once loaded it shows a grey strip of its ad size with the word "Ad".
 */
public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean paused;
    private boolean loadedWhilePaused;

    public AdView(@NonNull Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * The size and unit id can be set again here, whereas the real AdView throws when either is
     * set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Like the real banner, needs its size and unit id first. The placeholder replaces any earlier
     * one and the listener hears onAdLoaded on the main thread, or on resume if paused.
     */
    public void loadAd(@NonNull AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        label.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                adSize.getHeight(), getResources().getDisplayMetrics()));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // The load always succeeds and onAdFailedToLoad is never called, whereas the real banner
        // can fail to load.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paused) {
                loadedWhilePaused = true;
            } else {
                notifyLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (loadedWhilePaused) {
            loadedWhilePaused = false;
            notifyLoaded();
        }
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
        loadedWhilePaused = false;
    }

    private void notifyLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
