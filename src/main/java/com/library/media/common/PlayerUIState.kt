/*
 * There are three singleton states, so observers can compare them with ==, as collectLoading does.
 */
package com.library.media.common

/**
 * The loading state the player screens show.
 */
sealed class PlayerUIState {
    object Initial : PlayerUIState()
    object Buffering : PlayerUIState()
    object Ready : PlayerUIState()
}
