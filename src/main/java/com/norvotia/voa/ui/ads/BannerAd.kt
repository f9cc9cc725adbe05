/*
 * Builds an anchored adaptive banner AdView sized to the screen width, starts loading it, and
 * reports the load result to the caller as a View visibility constant. The most recently built
 * view is kept so the host can later pause, resume or destroy it, and those calls do nothing until
 * bannerAd has run. Pause and resume are skipped when Pref.isRemoveAd returns true, while
 * destroyAd always acts on the stored view.
 */
package com.norvotia.voa.ui.ads

import android.content.Context
import android.view.View
import com.app.module.preferences.Pref
import com.norvotia.voa.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerAd {

    /**
     * Holds only the latest view made by bannerAd; a later call replaces it.
     */
    private var adView: AdView? = null

    fun bannerAd(context: Context, callback: (Int) -> Unit): AdView {
        val adView = AdView(context)
        adView.adUnitId = context.getString(R.string.banner_ad_unit)
        adView.adSize = adSize(context)
        // The callback gets View.VISIBLE once an ad loads and View.GONE on failure, so a caller
        // can pass it straight to a container's visibility.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                callback(View.VISIBLE)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                callback(View.GONE)
            }
        }
        adView.loadAd(AdRequest.Builder().build())
        this.adView = adView
        return adView
    }

    fun pauseAd(context: Context) {
        if (!Pref.isRemoveAd(context)) {
            adView?.pause()
        }
    }

    fun resumeAd(context: Context) {
        if (!Pref.isRemoveAd(context)) {
            adView?.resume()
        }
    }

    fun destroyAd() {
        adView?.destroy()
    }

    private fun adSize(context: Context): AdSize {
        val display = context.resources.displayMetrics
        val density = display.density
        val adWidthPixels = display.widthPixels
        // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392.7, so a 392 dp
        // banner is requested.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }
}
