/*
 * Runs once per process at startup to set up the shared services and the night mode. It also
 * offers loadAd, which shows an ad over the activity passed to it.
 */
package com.norvotia.voa

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.app.module.data.di.Data
import com.app.module.data.utils.APPLICATION_ID
import com.app.module.data.utils.SERVER_URL
import com.app.module.preferences.Pref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.library.media.di.Media
import com.norvotia.voa.helper.randomOpenAd
import com.parse.Parse

/**
 * Builds the process-wide objects once, before any screen reads them: the player and downloads
 * (Media), the repository (Data) and the Parse client used by the lesson sync.
 */
class VOAApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity, service or receiver is created, so these
        // objects exist before any screen uses them.
        Media.provide(this)
        Data.provide(this)
        // Uses the same APPLICATION_ID that ServiceApi sends as its header, so the Parse client
        // and the Retrofit calls share one application id.
        Parse.initialize(
            Parse.Configuration.Builder(this)
                .applicationId(APPLICATION_ID)
                .server(SERVER_URL)
                .build()
        )
        // The saved dark-mode choice applies from the first screen, not only after a toggle.
        AppCompatDelegate.setDefaultNightMode(
            if (Pref.isNightMode(this)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    /**
     * Loads the app-open ad and shows it over activity on about 7 launches in 11. Nothing is
     * loaded or shown once ads have been removed.
     */
    fun loadAd(activity: Activity) {
        if (Pref.isRemoveAd(activity)) return
        // Loading is asynchronous; the result arrives later in the callback, possibly after the
        // activity has closed.
        AppOpenAd.load(
            activity,
            getString(R.string.open_ad_unit),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                // Only success is handled, so a failed load shows nothing and is not retried.
                override fun onAdLoaded(ad: AppOpenAd) {
                    // A purchase may have removed ads while the ad was loading.
                    if (randomOpenAd() && !Pref.isRemoveAd(activity) && !activity.isFinishing) {
                        ad.show(activity)
                    }
                }
            }
        )
    }
}
