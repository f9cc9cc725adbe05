/*
 * Defines the commands the player screens can send. Fixed actions are singletons, and actions that
 * carry a value are data classes.
 */
package com.library.media.common

/**
 * A user action on the player, sent from the player screens through PlayerViewModel.onMediaEvent to
 * PlaybackManager.onPlayerEvent.
 */
sealed class PlayerEvent {
    /**
     * Each object is one shared instance, so a when over the event matches it with is or equality.
     */
    object SkipPrevious : PlayerEvent()
    object SkipNext : PlayerEvent()
    object Backward : PlayerEvent()
    object Forward : PlayerEvent()
    object PlayPause : PlayerEvent()
    object Stop : PlayerEvent()

    /**
     * Seek to [newProgress] percent (0..100) of the current track's duration.
     */
    data class UpdateProgress(val newProgress: Int) : PlayerEvent()

    /**
     * Set the playback speed, e.g. 1.5f.
     */
    data class Speed(val newSpeed: Float) : PlayerEvent()

    /**
     * Set the repeat mode, one of the Player.REPEAT_MODE_* values.
     */
    data class Repeat(val repeatMode: Int) : PlayerEvent()
}
