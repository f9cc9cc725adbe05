/*
 * Connects PlaybackManager to the player screen: the init block collects the manager's PlayerState
 * stream and writes each state into separate flows for progress, duration, title, speed and
 * current track, plus the coarse uiState. User actions go through onMediaEvent, which forwards
 * them to the manager and updates progress and repeat mode locally at once. connect() fills the
 * same flows straight from the player for a screen that opens during playback, and disconnect()
 * cancels only that job. Progress stays at 0 until a duration has been set by Ready or connect.
 */
package com.library.media.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player

import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerState
import com.library.media.common.PlayerUIState
import com.library.media.handler.PlaybackManager

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PlayerViewModel(
    context: Context,
    val playbackManager: PlaybackManager
) : ViewModel() {

    // Holds our view states
    private val _uiState =
        MutableStateFlow<PlayerUIState>(PlayerUIState.Initial)
    val uiState: StateFlow<PlayerUIState> = _uiState

    /**
     * Duration in milliseconds; it is the divisor in calculateProgressValues, so it must be set
     * before progress can be non-zero.
     */
    var duration: MutableStateFlow<Long> = MutableStateFlow(0L)
    /**
     * Percentage from calculateProgressValues, also overwritten directly by UpdateProgress events.
     */
    var progress: MutableStateFlow<Int> = MutableStateFlow(0)
    var progressString: MutableStateFlow<String> = MutableStateFlow("00:00")
    var isPlaying: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Changed only through setVisibility.
     */
    var visible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var speedString: MutableStateFlow<String> = MutableStateFlow(Pref.getSpeed(context))
    /**
     * Starts from Pref and changes only when a Repeat event is sent, not from player state.
     */
    var repeatMode: MutableStateFlow<Int> = MutableStateFlow(Pref.getRepeat(context))
    var displayTitle: MutableStateFlow<String> = MutableStateFlow("")

    // The metadata and media id of the player's current item, refreshed on Ready and Change.
    private val _currentTrack = MutableStateFlow<MediaMetadata?>(null)
    val currentTrack: StateFlow<MediaMetadata?> = _currentTrack
    private val _selectedTrackId = MutableStateFlow<String?>(null)
    val selectedTrackId: StateFlow<String?> = _selectedTrackId

    // The speed as text, e.g. "1.5".
    val speed: StateFlow<String> get() = speedString

    /**
     * Reads and writes the player directly; no flow here reflects the change.
     */
    var playWhenReady: Boolean
        get() = playbackManager.player.playWhenReady
        set(value) {
            playbackManager.player.playWhenReady = value
        }

    init {
        // The collector runs for the whole life of viewModelScope, starting at construction.
        viewModelScope.launch {
            playbackManager.state.collect { state ->
                when (state) {
                    // Only the position is reset; duration, title and isPlaying keep their last
                    // values.
                    PlayerState.End -> {
                        progressString.value = "00:00"
                        progress.value = 0
                    }

                    PlayerState.Initial -> { }

                    is PlayerState.Buffering -> {
                        calculateProgressValues(state.progress)
                        _uiState.value = PlayerUIState.Buffering
                    }

                    is PlayerState.Playing -> {
                        isPlaying.value = state.isPlaying
                    }

                    is PlayerState.Progress -> {
                        calculateProgressValues(state.progress)
                    }

                    is PlayerState.Ready -> {
                        // Duration, title and track are all written before uiState turns Ready, so
                        // observers of Ready see the new values.
                        duration.value = state.duration
                        displayTitle.value = playbackManager.currentMediaTitle()
                        updateCurrentTrack()
                        _uiState.value = PlayerUIState.Ready
                    }

                    is PlayerState.Speed ->{
                        speedString.value = state.speed.toString()
                    }

                    is PlayerState.Change ->{
                        // Duration is not refreshed on Change; it waits for the next Ready.
                        displayTitle.value = state.displayTitle ?: ""
                        updateCurrentTrack()
                    }
                }
            }
        }
    }

    /**
     * Each event runs in its own coroutine. Speed gets no local update and waits for the
     * PlayerState.Speed that follows.
     */
    fun onMediaEvent(playerEvent: PlayerEvent) = viewModelScope.launch {
        when (playerEvent) {
            PlayerEvent.SkipPrevious -> playbackManager.onPlayerEvent(PlayerEvent.SkipPrevious)
            PlayerEvent.SkipNext -> playbackManager.onPlayerEvent(PlayerEvent.SkipNext)
            PlayerEvent.Backward -> playbackManager.onPlayerEvent(PlayerEvent.Backward)
            PlayerEvent.Forward -> playbackManager.onPlayerEvent(PlayerEvent.Forward)
            PlayerEvent.PlayPause -> playbackManager.onPlayerEvent(PlayerEvent.PlayPause)
            PlayerEvent.Stop -> playbackManager.onPlayerEvent(PlayerEvent.Stop)
            is PlayerEvent.UpdateProgress -> {
                // Set before forwarding so the bar stays where the user put it until the next
                // Progress state.
                progress.value = playerEvent.newProgress
                playbackManager.onPlayerEvent(PlayerEvent.UpdateProgress(playerEvent.newProgress))
            }

            is PlayerEvent.Speed -> {
                playbackManager.onPlayerEvent(PlayerEvent.Speed(playerEvent.newSpeed))
            }

            is PlayerEvent.Repeat -> {
                playbackManager.onPlayerEvent(PlayerEvent.Repeat(playerEvent.repeatMode))
                repeatMode.value = playerEvent.repeatMode
            }
        }
    }

    fun formatDuration(duration: Long): String {
        // 3725000 ms gives minute 62 and seconds 3725 - 3720 = 5, so "62:05".
        val minute = TimeUnit.MINUTES.convert(duration, TimeUnit.MILLISECONDS)
        val seconds = TimeUnit.SECONDS.convert(duration, TimeUnit.MILLISECONDS) -
                TimeUnit.SECONDS.convert(minute, TimeUnit.MINUTES)

        return String.format(Locale.US, "%02d:%02d", minute, seconds)
    }

    private fun calculateProgressValues(currentProgress: Long) {
        // Multiplying before dividing keeps integer precision: 30000 of 120000 ms gives 100 *
        // 30000 / 120000 = 25. A zero duration yields 0 rather than dividing by zero.
        progress.value = if (currentProgress > 0 && duration.value > 0) {
            (100L * currentProgress / duration.value).toInt()
        } else {
            0
        }
        progressString.value = formatDuration(currentProgress)
    }

    private fun updateCurrentTrack() {
        // With no current item, both the metadata and the id become null.
        val item = playbackManager.player.currentMediaItem
        _currentTrack.value = item?.mediaMetadata
        _selectedTrackId.value = item?.mediaId
    }

    fun setVisibility(value: Boolean) {
        visible.value = value
    }

    /**
     * A screen's connection to the player (the older main screen opens it in onStart and releases
     * it in onStop). The player plays in the app's process: connecting builds it if need be and
     * takes over what it plays now, so a screen started during playback shows it at once.
     */
    private var connection: Job? = null

    fun connect() {
        // Cancelling first means repeated calls never leave two seeding jobs running.
        connection?.cancel()
        connection = viewModelScope.launch {
            val player = playbackManager.player
            isPlaying.value = player.isPlaying
            // Outside STATE_READY, duration and title keep their old values until a Ready state
            // arrives.
            if (player.playbackState == Player.STATE_READY) {
                duration.value = player.duration
                displayTitle.value = playbackManager.currentMediaTitle()
            }
            updateCurrentTrack()
        }
    }

    /**
     * Releases the connection; one still being made is given up. Playback goes on, as it did in
     * the player's own service.
     */
    fun disconnect() {
        // Only the seeding job is stopped; the state collector from init keeps running.
        connection?.cancel()
        connection = null
    }
}
