/*
 * Keeps an in-memory record of completed downloads and forwards download state changes to a
 * caller. At construction it loads completed downloads from the manager's index, then listens for
 * changes so the map stays current. startDownload() hands requests to MediaDownloadService, and
 * each state change is reported through the stored callback.
 */
package com.library.media.handler

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadIndex
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.library.media.di.Media
import com.library.media.service.MediaDownloadService
import java.io.IOException
import java.util.HashMap

/**
 * Constructing this without a manager reads Media.downloadManager, which throws unless
 * Media.provide() has already run.
 */
@OptIn(UnstableApi::class)
class DownloadTracker(
  val context: Context,
  downloadManager: DownloadManager = Media.downloadManager
) : DownloadManager.Listener {
  /**
   * Keyed by request URI and holds only completed downloads; a download that leaves the completed
   * state (removed or downloaded again) is dropped.
   */
  private val downloads = HashMap<Uri, Download>()
  private val downloadIndex: DownloadIndex = downloadManager.downloadIndex
  /**
   * Holds one callback only: each startDownload() replaces it, and it is called for every
   * download's changes, not just the one it started with.
   */
  private var onDownload: ((Int) -> Unit)? = null

  init {
    // The index is loaded before the listener is attached.
    loadDownloads()
    downloadManager.addListener(this)
  }

  @Suppress("unused")
  fun isDownloaded(uri: String): Boolean =
    downloads[Uri.parse(uri)]?.state == Download.STATE_COMPLETED

  private fun loadDownloads() {
    try {
      // use closes the cursor even if reading fails.
      downloadIndex.getDownloads(Download.STATE_COMPLETED).use { cursor ->
        while (cursor.moveToNext()) {
          val download = cursor.download
          downloads[download.request.uri] = download
        }
      }
    } catch (e: IOException) {
      // If reading fails, the map keeps whatever entries were read before the failure.
      e.localizedMessage
    }
  }

  fun startDownload(mediaItem: MediaItem, onDownload: (downloadState: Int) -> Unit) {
    this.onDownload = onDownload
    // The media ID becomes the download ID; a MediaItem without a local configuration throws
    // IllegalStateException here.
    val downloadRequest = DownloadRequest.Builder(mediaItem.mediaId, checkNotNull(mediaItem.localConfiguration).uri).build()
    DownloadService.sendAddDownload(
      context, MediaDownloadService::class.java, downloadRequest, false
    )
  }

  override fun onDownloadChanged(
    downloadManager: DownloadManager, download: Download, finalException: Exception?
  ) {
    if (download.state == Download.STATE_COMPLETED) downloads[download.request.uri] = download
    else downloads.remove(download.request.uri)
    onDownload?.invoke(download.state)
  }
}
