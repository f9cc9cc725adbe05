/*
 * Keeps an in-memory record of finished downloads, keyed by request URI, so that isDownloaded can
 * answer without querying storage. The record is filled from the download index when the object is
 * built, then kept current by DownloadManager listener callbacks. startDownload hands a request to
 * MediaDownloadService and stores a callback that then receives the state of every download
 * change.
 */
package com.library.media.controller

import android.content.Context
import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadIndex
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService

import com.library.media.service.MediaDownloadService

import java.io.IOException

import javax.inject.Inject

class DownloadController @Inject constructor(private val context: Context, downloadManager: DownloadManager) :
    DownloadManager.Listener {

    /**
     * Holds only entries whose state is STATE_COMPLETED, because both loadDownloads and
     * onDownloadChanged filter on that state.
     */
    private var downloads = HashMap<Uri, Download>()
    private var downloadIndex: DownloadIndex = downloadManager.downloadIndex
    /**
     * Only one callback is held, so each startDownload replaces the previous one, and only the
     * latest caller hears changes, including changes to other downloads.
     */
    private var onDownload: ((Int) -> Unit)? = null

    init {
        // The index is read before the listener is registered, so changes reported afterwards
        // overwrite the loaded entries.
        loadDownloads()
        downloadManager.addListener(this)
    }

    fun isDownloaded(uri: String): Boolean {
        val download = downloads[Uri.parse(uri)]
        return download != null && download.state == Download.STATE_COMPLETED
    }

    private fun loadDownloads() {
        try {
            // The cursor is filtered to completed downloads, and use closes it even if reading
            // throws.
            downloadIndex.getDownloads(Download.STATE_COMPLETED).use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    downloads[download.request.uri] = download
                }
            }
        } catch (e: IOException) {
            e.localizedMessage
        }
    }

    fun startDownload(mediaItem: MediaItem, onDownload: (Int) -> Unit) {
        this.onDownload = onDownload

        // The mediaId becomes the download id; requireNotNull throws IllegalArgumentException when
        // the item has no localConfiguration.
        val downloadRequest =
            DownloadRequest.Builder(mediaItem.mediaId, requireNotNull(mediaItem.localConfiguration).uri)
                .build()
        // The false argument asks the service to start without foreground status.
        DownloadService.sendAddDownload(
            context, MediaDownloadService::class.java, downloadRequest,
            false
        )
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // Only completed states are cached (any other state, such as removing, drops the entry),
        // but every state is still forwarded to the callback.
        if (download.state == Download.STATE_COMPLETED) {
            downloads[download.request.uri] = download
        } else {
            downloads.remove(download.request.uri)
        }
        onDownload?.invoke(download.state)
    }
}
