package com.library.media.handler

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.app.module.domain.model.Base
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A wrapper around the [ExoPlayer]
 */
class PlaybackManager(
    val context: Context,
    cacheDataSource: CacheDataSource.Factory,
    val downloadHandler: DownloadTracker,
) :
    Player.Listener {
    fun interface OnMediaItemTransition {
        fun updateUiForPlayingMediaItem(context: Context, item: Base)
    }

    private val _state = MutableStateFlow<PlayerState>(PlayerState.Initial)
    val state = _state.asStateFlow()

    private var transition: OnMediaItemTransition? = null

    private var mediaItems: List<MediaItem> = emptyList()
    private var mapItems: Map<String, Base> = emptyMap()
    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).apply {
            // The true argument lets the player manage audio focus itself.
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(), true
            )
            setHandleAudioBecomingNoisy(true)
            setTrackSelector(DefaultTrackSelector(context))
            setSeekBackIncrementMs(5000L)
            setSeekForwardIncrementMs(10000L)
            setMediaSourceFactory(
                DefaultMediaSourceFactory(context).apply {
                    setDataSourceFactory(cacheDataSource)
                }
            )
        }.build().apply {
            addListener(this@PlaybackManager)
            // The repeat mode and the speed come from preferences only once, when the player is
            // built on first access.
            repeatMode = Pref.getRepeat(context)
            setPlaybackSpeed(Pref.getSpeed(context).toFloat())
        }
    }

    /**
     * Set a listener to React to the onMediaItemTransition event.
     */
    fun setTransitionListener(transition: OnMediaItemTransition) {
        this.transition = transition
    }

    /**
     * Remove the transition listener
     */
    fun removeTransitionListener() {
        transition = null
    }

    /**
     * Dynamically set a media item then play/pause it.
     * @param mediaItem the media item you want to play
     * @param playWhenReady whether to play the item immediately or pause it
     */
    fun setMediaItem(mediaItem: MediaItem, playWhenReady: Boolean) {
        player.setMediaItem(mediaItem)
        player.playWhenReady = playWhenReady
        player.prepare()
    }

    /**
     * Start a media item to play
     * @param mediaItem
     * @param playWhenReady
     */
    fun playMediaItem(mediaItem: MediaItem, playWhenReady: Boolean) {
        // The same item only resumes; an item from the stored list loads the whole list at its
        // index so next and previous work; any other item replaces the playlist with just itself.
        if (mediaItem != player.currentMediaItem) {
            val index = mediaItems.indexOf(mediaItem)
            if (index != -1) {
                playMediaItems(mediaItems, index, playWhenReady)
            } else {
                setMediaItem(mediaItem, playWhenReady)
            }
        } else {
            continuousPlaying(playWhenReady)
        }
    }

    /**
     * Dynamically set a list media item to the player.
     * @param mediaItems a list of media item you want to play
     * @param startIndex the start index of the item
     * @param playWhenReady whether to play the item immediately or pause it
     */
    private fun playMediaItems(
        mediaItems: List<MediaItem>,
        startIndex: Int?,
        playWhenReady: Boolean,
    ) {
        // Always starts the chosen item from position 0; a null index starts at the first item.
        player.setMediaItems(mediaItems, startIndex ?: 0, 0L)
        player.playWhenReady = playWhenReady
        player.prepare()
    }

    fun addMediaItems(
        mediaItems: List<MediaItem>,
        maps: Map<String, Base>,
    ) {
        // Replaces the lookup data without touching the player; playMediaItem searches this list.
        this.mediaItems = mediaItems
        this.mapItems = maps
    }

    /**
     * Handle the player event
     * @param playerEvent
     */

    fun onPlayerEvent(playerEvent: PlayerEvent) {
        when (playerEvent) {
            PlayerEvent.SkipNext -> {
                player.seekToNext()
                // The auto-start preference decides whether skipping keeps playing or leaves the
                // new item paused.
                player.playWhenReady = Pref.isAutoStartOn(context)
            }
            PlayerEvent.SkipPrevious -> {
                player.seekToPrevious()
                player.playWhenReady = Pref.isAutoStartOn(context)
            }
            PlayerEvent.Backward -> player.seekBack()
            PlayerEvent.Forward -> player.seekForward()
            PlayerEvent.PlayPause -> {
                if (player.isPlaying) {
                    player.pause()
                    stopProgressUpdate()
                } else {
                    continuousPlaying(true)
                }
            }
            PlayerEvent.Stop -> {
                player.playWhenReady = false
                player.stop()
                // Rewinds after stopping so the next play starts from the beginning.
                player.seekTo(0L)
                stopProgressUpdate()
            }
            is PlayerEvent.Speed -> {
                player.setPlaybackSpeed(playerEvent.newSpeed)
            }
            is PlayerEvent.Repeat -> {
                player.repeatMode = playerEvent.repeatMode
            }
            is PlayerEvent.UpdateProgress -> {
                // Maps a 0–100 percentage onto the track length; with a duration of 200000 ms, a
                // progress of 25 seeks to 200000 * 25 / 100 = 50000 ms.
                val newProgress = (player.duration * playerEvent.newProgress) / 100L
                player.seekTo(newProgress)
            }
        }
    }

    /**
     * Notify the UI to update the new data when the mediaItem changed
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        val title = mediaItem?.mediaMetadata?.title
        // A missing title turns into the text "null".
        _state.value = PlayerState.Change(title.toString())
        // Only items registered through addMediaItems reach the listener; any other mediaId is
        // ignored.
        val item = mapItems[mediaItem?.mediaId]
        item?.let { transition?.updateUiForPlayingMediaItem(context, item) }

    }

    override fun onPlaybackStateChanged(playbackState: Int) {

        when (playbackState) {
            Player.STATE_BUFFERING -> {
                _state.value = PlayerState.Buffering(player.currentPosition)
            }
            Player.STATE_READY -> {
                _state.value = PlayerState.Ready(player.duration)
            }
            Player.STATE_ENDED -> {
                _state.value = PlayerState.End
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
        _state.value = PlayerState.Speed(playbackParameters.speed)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        _state.value = PlayerState.Playing(isPlaying = isPlaying)
        if (isPlaying) {
            // Cancels the previous loop so only one progress updater runs at a time.
            job?.cancel()
            // Runs on Main because the loop reads the player, which is built lazily and expects
            // access from the thread that created it.
            job = GlobalScope.launch(Dispatchers.Main) {
                startProgressUpdate()
            }
        } else {
            stopProgressUpdate()
        }
    }

    /**
     * Starts as a plain Job so a cancel before any playback has something harmless to cancel.
     */
    private var job: Job? = Job()

    private suspend fun startProgressUpdate() {
        // The first position is emitted 500 ms after playback starts, then every 500 ms until the
        // job is cancelled.
        delay(500)
        while (true) {
            _state.value = PlayerState.Progress(player.currentPosition)
            delay(500)
        }
    }

    private fun stopProgressUpdate() {
        job?.cancel()
        // Also emits a not-playing state, so the UI hears about a pause even before the player's
        // own callback arrives.
        _state.value = PlayerState.Playing(isPlaying = false)
    }

    private fun continuousPlaying(playWhenReady: Boolean) {
        // Buffering does nothing here; idle has to be prepared again, while ready and
        // ended can play straight away.
        when (player.playbackState) {
            Player.STATE_IDLE -> {
                // After a stop the player is idle but keeps its playlist, so it is prepared again
                // before it can play.
                player.currentMediaItem?.let {
                    player.playWhenReady = playWhenReady
                    player.prepare()
                }
            }
            Player.STATE_ENDED, Player.STATE_READY -> {
                // song state ready
                if (player.playbackState == Player.STATE_READY) {
                    _state.value = PlayerState.Ready(player.duration)
                }
                // reset current end song to default when click play again
                if (player.playbackState == Player.STATE_ENDED) {
                    // An ended track would otherwise play from its end, so it goes back to the
                    // start first.
                    player.seekTo(0L)
                }
                // play a song when asked; otherwise it stays as it is
                if (playWhenReady) player.play()
            }
        }
    }

    // get the playlist sorted by id
    val playlist: List<Base>
        get() = mapItems.values.toList().sortedWith { first, second -> if (first.id > second.id) 1 else -1 }

    // get the uri of the current playing media item
    fun currentUri(): String {
        return player.currentMediaItem?.localConfiguration?.uri.toString()
    }

    // check the visibility of the player
    val isVisibility: Boolean
        get() = player.playbackState == Player.STATE_READY && player.mediaItemCount > 0

    /**
     * Get the title of the current playing media item
     * @return [String]
     */
    fun currentMediaTitle(): String {
        return player.mediaMetadata.title.toString()
    }
}
