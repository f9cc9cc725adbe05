/*
 * Each suspend function collects one view model flow into one view of the max player screen.
 * seekBarListener sends the user's seek bar moves back as events. State flows from the player to
 * the view model to these collectors, and seeks go the other way through onMediaEvent.
 */
package com.library.media.ui.max

import android.view.View
import android.widget.SeekBar
import androidx.media3.common.Player
import com.library.media.R
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerUIState
import com.library.media.helper.pauseIcon
import com.library.media.helper.playIcon
import kotlinx.coroutines.flow.collectLatest

/*
 * The collectors MaxPlayerFragment launches while its view is started: each one pairs a flow of
 * PlayerViewModel with a view of FragmentMaxPlayerBinding, and runs until it is cancelled.
 */

/**
 * The loading spinner shows while the player buffers.
 */
suspend fun collectLoading(fragment: MaxPlayerFragment) {
    // collectLatest cancels the work for an older value when a newer one arrives. Each block here
    // is a single assignment, so the view always shows the latest value.
    fragment.viewModel.uiState.collectLatest {
        // INVISIBLE keeps the spinner's space in the layout, so the other views do not shift as it
        // appears and hides.
        fragment.binding.progressBarPlayer.visibility =
            if (it == PlayerUIState.Buffering) View.VISIBLE else View.INVISIBLE
    }
}

/**
 * The track length, e.g. "05:30".
 */
suspend fun collectDuration(fragment: MaxPlayerFragment) {
    fragment.viewModel.duration.collectLatest {
        fragment.binding.txtPlayerDuration.text = fragment.viewModel.formatDuration(it)
    }
}

/**
 * The seek bar follows the percent of the track played; its max is 100.
 */
suspend fun collectProgress(fragment: MaxPlayerFragment) {
    fragment.viewModel.progress.collectLatest {
        // Setting progress from code calls onProgressChanged with fromUser false, so the listener
        // does not send this value back as a seek.
        fragment.binding.seekBar.progress = it
    }
}

/**
 * The position played, e.g. "01:05".
 */
suspend fun collectProgressText(fragment: MaxPlayerFragment) {
    fragment.viewModel.progressString.collectLatest {
        fragment.binding.txtPlayerProgress.text = it
    }
}

/**
 * The play/pause button shows the action a tap will take: pause while playing, play otherwise.
 */
suspend fun collectPlayPause(fragment: MaxPlayerFragment) {
    fragment.viewModel.isPlaying.collectLatest {
        fragment.binding.buttonPlayPause.setImageResource(if (it) pauseIcon() else playIcon())
    }
}

/**
 * The speed, e.g. "1.5x".
 */
suspend fun collectSpeed(fragment: MaxPlayerFragment) {
    fragment.viewModel.speedString.collectLatest {
        fragment.binding.buttonSpeed.text = "${it}x"
    }
}

/**
 * The repeat button shows the repeat mode: one track, the whole list, or off.
 */
suspend fun collectRepeatMode(fragment: MaxPlayerFragment) {
    fragment.viewModel.repeatMode.collectLatest {
        // Any mode other than ONE or ALL, including REPEAT_MODE_OFF, shows the plain repeat icon.
        fragment.binding.buttonRepeat.setImageResource(
            when (it) {
                Player.REPEAT_MODE_ONE -> R.drawable.ic_media_repeat_one
                Player.REPEAT_MODE_ALL -> R.drawable.ic_media_repeat_on
                else -> R.drawable.ic_media_repeat
            }
        )
    }
}

/**
 * Seeks when the user moves the seek bar; the progress is a percent (0..100) of the track.
 */
fun seekBarListener(fragment: MaxPlayerFragment): SeekBar.OnSeekBarChangeListener =
    object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only the user's touches seek; values written by collectProgress are ignored here.
            if (fromUser) {
                // Each move of the thumb sends a seek. For example, dragging to 25 seeks to a
                // quarter of the track.
                fragment.viewModel.onMediaEvent(PlayerEvent.UpdateProgress(progress))
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Seeking follows the thumb in onProgressChanged, so a drag needs no start step.
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // The last onProgressChanged already sought to where the thumb was let go.
        }
    }
