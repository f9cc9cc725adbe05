/*
 * Adds ad handling and action-bar hiding to BaseActivity for subclasses. The banner is one
 * BannerAd whose pause, resume and destroy follow this activity's lifecycle. The interstitial must
 * be loaded with loadADS before showInterstitialAd can show it, and each load serves at most one
 * showing. The remove-ads preference is read on every call, so turning it on takes effect on the
 * next call. Scroll callbacks hide the bar at the end of an upward drag and show it on a downward
 * drag or at the top.
 */
package com.norvotia.voa.parent;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.app.module.preferences.Pref;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norvotia.voa.BaseActivity;
import com.norvotia.voa.R;
import com.norvotia.voa.ui.ads.BannerAd;

import kotlin.Unit;

/**
 * The older screens' base: the app's BaseActivity with the banner (the app's BannerAd) and an
 * interstitial ad, both left out once ads are removed, and the action bar that hides while the
 * content is pushed up and shows again when it is pulled down.
 */
public class BASEActivity extends BaseActivity implements ObservableScrollViewCallbacks {
    private final BannerAd bannerAd = new BannerAd();
    private InterstitialAd interstitialAd;

    /**
     * Puts the banner into adsView, replacing an earlier one; adsView is hidden when ads are
     * removed or the banner fails.
     */
    public void admobBanner(Context context, final LinearLayout adsView) {
        // Clearing first keeps repeated calls from stacking banners in the same container.
        adsView.removeAllViews();
        if (Pref.INSTANCE.isRemoveAd(context)) {
            adsView.setVisibility(View.GONE);
            return;
        }
        adsView.setGravity(Gravity.CENTER);
        // The callback forwards whatever visibility BannerAd chooses straight to the container.
        adsView.addView(bannerAd.bannerAd(this, visibility -> {
            adsView.setVisibility(visibility);
            return Unit.INSTANCE;
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Loads an interstitial ad for showInterstitialAd. */
    public void loadADS(Context context) {
        if (Pref.INSTANCE.isRemoveAd(context)) {
            return;
        }
        // The load is asynchronous. A failed load leaves the field unchanged, and a
        // showInterstitialAd call made before onAdLoaded finds nothing to show.
        InterstitialAd.load(context, getString(R.string.interstitial_ad_unit), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /** Shows the loaded interstitial once; nothing when none is loaded or ads are removed. */
    public void showInterstitialAd() {
        if (interstitialAd != null && !Pref.INSTANCE.isRemoveAd(this)) {
            interstitialAd.show(this);
        }
        // Cleared even when nothing was shown, so an ad never shows twice and the next one needs
        // another loadADS.
        interstitialAd = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerAd.pauseAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAd.resumeAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerAd.destroyAd();
    }

    /** Back at the top of the content, the action bar shows. */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        ActionBar actionBar = getSupportActionBar();
        // Only the top position is handled here; hiding happens once a drag ends, in
        // onUpOrCancelMotionEvent.
        if (scrollY == 0 && actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
        }
    }

    @Override
    public void onDownMotionEvent() {
        // The direction is known only when the touch ends (onUpOrCancelMotionEvent).
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // ScrollState.STOP or null matches neither branch and leaves the bar as it is; the
        // isShowing checks skip hide or show on a bar already in that state.
        if (scrollState == ScrollState.UP && actionBar.isShowing()) {
            actionBar.hide();
        } else if (scrollState == ScrollState.DOWN && !actionBar.isShowing()) {
            actionBar.show();
        }
    }
}
