/*
 * Sets up one shared download cache and wires the download, playback and view-model objects around
 * it. provide() builds a database provider and a SimpleCache in the "audios" directory, then a
 * DownloadManager that fetches over HTTP into that cache. Playback reads through a CacheDataSource
 * over the same cache. provide() must run before any of the public lateinit properties are read.
 */
package com.library.media.di

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import com.library.media.handler.DownloadTracker
import com.library.media.handler.PlaybackManager
import com.library.media.ui.PlayerViewModel
import java.io.File
import java.util.concurrent.Executor

@SuppressLint("StaticFieldLeak")
object Media {

  /**
   * Reading any of these lateinit properties before provide() has run throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var downloadManager: DownloadManager
  lateinit var playbackManager: PlaybackManager
  lateinit var playerViewModel: PlayerViewModel

  @OptIn(UnstableApi::class)
  private fun createHttpDataSourceFactory(): DataSource.Factory {
    // Redirects may switch between http and https, and connections give up after 5000 ms;
    // downloads and cache misses during playback both use this configuration.
    return DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        .setUserAgent("Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.0.0 Safari/537.36")
        .setConnectTimeoutMs(5000)
  }

  @OptIn(UnstableApi::class)
  private fun createDataSourceFactory(downloadCache: Cache): CacheDataSource.Factory {
    // Playback reads cached (downloaded) bytes first and goes to the network otherwise; with a
    // null write sink, streamed bytes are never stored, so only DownloadManager adds to the cache.
    return CacheDataSource.Factory().setCache(downloadCache)
        .setUpstreamDataSourceFactory(createHttpDataSourceFactory())
        .setCacheWriteDataSinkFactory(null)
  }

  @OptIn(UnstableApi::class)
  fun provide(context: Context) {
    // Only one SimpleCache may use a given directory, so a second provide() call fails here.
    // NoOpCacheEvictor never removes downloaded files. The cache and the download index share one
    // database provider, as they share one database file.
    val databaseProvider = getDatabaseProvider(context)
    val cache = SimpleCache(
      getDownloadDir(context),
      NoOpCacheEvictor(),
      databaseProvider
    )
    // Executor(Runnable::run) runs each submitted task directly on the thread that submits it,
    // with no pool of its own.
    downloadManager = DownloadManager(
      context,
      databaseProvider,
      cache,
      createHttpDataSourceFactory(),
      Executor(Runnable::run)
    )
    // At most five downloads run at once; further requests wait in the queue.
    downloadManager.maxParallelDownloads = 5
    // downloadManager is assigned above and passed in explicitly, so the tracker does not depend
    // on its default argument here.
    playbackManager = PlaybackManager(
      context, createDataSourceFactory(cache), getDownloadTracker(context, downloadManager)
    )
    playerViewModel = PlayerViewModel(context, playbackManager)
  }

  /**
   * getExternalFilesDir returns null when external storage is unavailable, so the cache then lives
   * under internal storage.
   */
  private fun getDownloadDir(context: Context) =
    File(context.getExternalFilesDir(null) ?: context.filesDir, "audios")

  @OptIn(UnstableApi::class)
  private fun getDatabaseProvider(context: Context): DatabaseProvider = StandaloneDatabaseProvider(context)

  private fun getDownloadTracker(
    context: Context, downloadManager: DownloadManager
  ) = DownloadTracker(context, downloadManager)
}
