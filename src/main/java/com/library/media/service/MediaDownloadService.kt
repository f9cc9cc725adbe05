/*
 * Extends Media3's DownloadService. The superclass runs the shared download manager and keeps the
 * service in the foreground, while this class supplies the channel, the manager with its network
 * requirement, and the notification. The Wi-Fi preference is read each time requirements are
 * built, so sendRequirements pushes a changed setting to a running manager.
 */
package com.library.media.service

import android.app.Notification
import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler
import com.app.module.preferences.Pref
import com.library.media.R
import com.library.media.di.Media

/**
 * Runs the downloads of Media.downloadManager (started by DownloadTracker.startDownload) and shows
 * their progress in a notification. Media.provide must have run in the process first.
 *
 * No channel id is given to the superclass: the id is a string resource, which cannot be read
 * before the service has a context, so onCreate creates the channel itself.
 */
@OptIn(UnstableApi::class)
class MediaDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL
) {

    /**
     * Lazy because getString needs the service's context, which is not attached while the property
     * initializers run.
     */
    private val notificationHelper by lazy {
        DownloadNotificationHelper(this, getString(R.string.download_channel_id))
    }

    override fun onCreate() {
        // The channel is created before super.onCreate, so it exists when the superclass posts the
        // foreground notification.
        NotificationUtil.createNotificationChannel(
            this,
            getString(R.string.download_channel_id),
            R.string.download_channel_name,
            R.string.download_channel_description,
            NotificationUtil.IMPORTANCE_LOW
        )
        super.onCreate()
    }

    // Called once per process, when the first service of this class is created; a later change of
    // "Wi-Fi only" reaches the manager through sendRequirements.
    override fun getDownloadManager(): DownloadManager = Media.downloadManager.apply {
        // The manager is Media's shared instance, so this requirement also governs downloads
        // started anywhere else in the process.
        requirements = requirements(this@MediaDownloadService)
    }

    // No scheduler: unfinished downloads wait in the service until they can go on.
    override fun getScheduler(): Scheduler? = null

    /**
     * Passing notMetRequirements lets the notification show that downloads are waiting. The null
     * content intent means tapping the notification opens nothing.
     */
    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification = notificationHelper.buildProgressNotification(
        this, R.drawable.ic_downloading_24, null, null, downloads, notMetRequirements
    )

    /**
     * sendRequirements passes false as its last argument, so the service is started as a plain
     * service, not in the foreground.
     */
    companion object {
        /**
         * The value of R.integer.FOREGROUND_NOTIFICATION_ID; the superclass needs it before
         * resources can be read.
         */
        const val FOREGROUND_NOTIFICATION_ID = 1

        // With "Wi-Fi only" on, downloads wait for an unmetered network.
        private fun requirements(context: Context) = Requirements(
            if (Pref.isWifiOnlyOn(context)) Requirements.NETWORK_UNMETERED else Requirements.NETWORK
        )

        /** Hands the saved "Wi-Fi only" setting to the running downloads (starting the service if need be). */
        fun sendRequirements(context: Context) = DownloadService.sendSetRequirements(
            context, MediaDownloadService::class.java, requirements(context), false
        )
    }
}
