/*
 * Defines the updates a player reports. Object states carry nothing and data class states carry
 * one value each, so observers match on the type and read that value.
 */
package com.library.media.common

/**
 * What PlaybackManager reports about its player; PlayerViewModel turns it into flows for the UI.
 */
sealed class PlayerState {
    object Initial : PlayerState()
    object End : PlayerState()

    /**
     * The player is buffering at [progress] ms.
     */
    data class Buffering(val progress: Long) : PlayerState()

    /**
     * The player is ready; [duration] is the track length in ms.
     */
    data class Ready(val duration: Long) : PlayerState()

    /**
     * One class covers both cases: true while playing, false otherwise.
     */
    data class Playing(val isPlaying: Boolean) : PlayerState()

    /**
     * The playback position in ms, reported periodically while playing.
     */
    data class Progress(val progress: Long) : PlayerState()

    data class Speed(val speed: Float) : PlayerState()

    /**
     * The current media item changed; [displayTitle] is its title.
     */
    data class Change(val displayTitle: String?) : PlayerState()
}
