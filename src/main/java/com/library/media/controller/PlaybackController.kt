/*
 * Wraps an ExoPlayer, turning PlayerEvent commands into player calls and player callbacks into
 * PlayerState values on a StateFlow. addMediaItems supplies the queue and an id-to-Base map;
 * playMediaItem uses the queue, and transitions use the map to notify an optional listener. While
 * playing, a coroutine publishes the position every 500 ms until playback pauses or stops.
 * getPlaylist returns the mapped Base values, newest release first.
 */
package com.library.media.controller

import android.content.Context

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.app.module.domain.model.Base
import com.app.module.domain.model.Radio
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerState

import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlaybackController @Inject constructor(
    @param:ApplicationContext val context: Context,
    private val player: ExoPlayer,
    val downloadHandler: DownloadController
) : Player.Listener, CoroutineScope by MainScope() {

    /**
     * Set to an empty Job in init, so stopProgressUpdate has a job to cancel before any progress
     * loop exists.
     */
    private var job: Job? = null
    private var mediaItems: List<MediaItem> = emptyList()
    /**
     * Keyed by mediaId; onMediaItemTransition looks items up here.
     */
    private var mapItems: Map<String, Base> = emptyMap()
    private var transition: OnMediaItemTransition? = null

    interface OnMediaItemTransition {
        fun updateUiForPlayingMediaItem(item: Base)
    }

    private val _state = MutableStateFlow<PlayerState>(PlayerState.Initial)
    val state: StateFlow<PlayerState> = _state.asStateFlow()

    init {
        player.addListener(this)
        // Repeat mode is restored from preferences at construction.
        player.repeatMode = Pref.getRepeat(context)
        job = Job()
    }

    fun playMediaItem(mediaItem: MediaItem, playWhenReady: Boolean) {
        // When the item is already current, it is not reloaded, so playback resumes at the kept
        // position.
        if (mediaItem != player.currentMediaItem) {
            // When the item is found in the stored list, the whole list is loaded starting at that
            // index; otherwise the player queue is replaced by this single item.
            val playIndex = mediaItems.indexOf(mediaItem)
            if (playIndex != -1)
                setMediaItems(mediaItems, playIndex, playWhenReady)
            else
                setMediaItem(mediaItem, playWhenReady)
        } else {
            continuousPlaying(playWhenReady)
        }
    }

    fun setMediaItem(mediaItem: MediaItem, playWhenReady: Boolean) {
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    private fun setMediaItems(mediaItems: List<MediaItem>, index: Int?, playWhenReady: Boolean) {
        // Playback starts at 0 ms of the chosen item.
        player.setMediaItems(mediaItems, index ?: 0, 0)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    fun onPlayerEvent(playerEvent: PlayerEvent) {
        when (playerEvent) {
            PlayerEvent.SkipNext -> {
                player.seekToNext()
                // After a skip, playback continues only when the auto-start preference is on.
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
                player.stop()
                stopProgressUpdate()
            }
            is PlayerEvent.Speed -> {
                player.setPlaybackSpeed(playerEvent.newSpeed)
            }

            is PlayerEvent.Repeat -> {
                player.repeatMode = playerEvent.repeatMode
            }

            is PlayerEvent.UpdateProgress -> {
                // newProgress is a percentage of the duration: with a duration of 240000 ms, a
                // value of 25 seeks to 60000 ms.
                val newProgress = player.duration * playerEvent.newProgress / 100
                player.seekTo(newProgress)
            }
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // Calling toString on a null title yields the text "null".
        _state.value = PlayerState.Change(mediaItem?.mediaMetadata?.title.toString())
        // Items without an entry in mapItems do not reach the listener.
        mediaItem?.mediaId?.let { mapItems[it] }?.run {
            transition?.updateUiForPlayingMediaItem(this)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // STATE_IDLE emits nothing, so the last published state remains.
        when (playbackState) {
            ExoPlayer.STATE_BUFFERING -> {
                _state.value = PlayerState.Buffering(player.currentPosition)
            }

            ExoPlayer.STATE_READY -> {
                _state.value = PlayerState.Ready(player.duration)
            }

            ExoPlayer.STATE_ENDED -> _state.value = PlayerState.End
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
        _state.value = PlayerState.Speed(playbackParameters.speed)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        _state.value = PlayerState.Playing(isPlaying)
        if (isPlaying) {
            // Kept in job so that stopProgressUpdate can cancel the loop
            job = GlobalScope.launch(Dispatchers.Main) {
                startProgressUpdate()
            }
        } else {
            stopProgressUpdate()
        }
    }

    private suspend fun startProgressUpdate() {
        while (true) {
            // The first progress value arrives 500 ms after playback starts.
            delay(500)
            _state.value = PlayerState.Progress(player.currentPosition)
        }
    }

    private fun stopProgressUpdate() {
        job?.cancel()
        _state.value = PlayerState.Playing(false)
    }

    private fun continuousPlaying(playWhenReady: Boolean) {
        // Runs on MainScope, which uses the main dispatcher.
        launch {
            when (player.playbackState) {
                ExoPlayer.STATE_IDLE -> {
                    // A stopped player keeps its playlist, so it is only prepared again.
                    player.currentMediaItem?.let {
                        player.prepare()
                        player.playWhenReady = playWhenReady
                    }
                }

                ExoPlayer.STATE_READY, ExoPlayer.STATE_ENDED -> {
                    if (player.playbackState == ExoPlayer.STATE_READY) {
                        _state.value = PlayerState.Ready(player.duration)
                    }
                    if (player.playbackState == ExoPlayer.STATE_ENDED) {
                        // An ended item is sent back to its start, so playing again replays it.
                        player.seekTo(0)
                    }
                    if (playWhenReady) player.play()
                }
            }
        }
    }

    fun getPlaylist(): List<Base> {
        // The format is chosen for each item of a comparison: yyyy-MM-dd, else yyyy-MMM-dd
        // with US month abbreviations, so items of both styles sort together.
        fun released(radio: Radio) = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(radio.released)
        } catch (e: ParseException) {
            SimpleDateFormat("yyyy-MMM-dd", Locale.US).parse(radio.released)
        }
        // Newest release first; the format is picked from each item's own date
        return mapItems.values.sortedWith { o1, o2 ->
            val radio1 = o1 as Radio
            val radio2 = o2 as Radio
            val date1 = released(radio1)
            val date2 = released(radio2)
            // The order is reversed, so 2021-03-01 sorts before 2020-12-31; a null second date
            // counts as equal.
            return@sortedWith date2?.compareTo(date1) ?: 0
        }
    }

    fun currentUri(): String {
        // With no current item this returns the text "null".
        return player.currentMediaItem?.localConfiguration?.uri.toString()
    }

    fun isVisibility(): Boolean {
        // Returns true only when the player is ready and holds at least one item.
        return player.playbackState == ExoPlayer.STATE_READY && player.mediaItemCount > 0
    }

    fun currentMediaTitle(): String {
        return player.mediaMetadata.title.toString()
    }

    fun addMediaItems(mediaItems: List<MediaItem>, maps: Map<String, Base>) {
        // Only the stored lists are replaced; the player queue changes on the next playMediaItem.
        this.mediaItems = mediaItems
        this.mapItems = maps
    }

    fun removeTransitionListener() {
        transition = null
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setTransitionListener(transition: OnMediaItemTransition) {
        this.transition = transition
    }

}
