/*
 * Shows a compact player bar whose buttons send PlayerEvent values to the player view model and
 * whose views mirror its flows. onCreateView inflates the binding and wires the click listeners.
 * onViewCreated starts one collector per flow, tied to the view lifecycle, to update visibility,
 * track info, play icon, speed and progress. The binding lives only from onCreateView until
 * onDestroyView clears it.
 */
package com.library.media.ui.mini

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.databinding.FragmentMinPlayerBinding
import com.library.media.di.Media
import com.library.media.helper.countDuration
import com.library.media.helper.loadPhotoMedia
import com.library.media.helper.pauseIcon
import com.library.media.helper.playIcon
import com.library.media.helper.setTextHtml
import com.library.media.helper.speedDialog
import com.library.media.ui.PlayerViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class MinPlayerFragment : Fragment() {
    private var _binding: FragmentMinPlayerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is only used while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * Public and mutable; each listener and collector reads this property when it runs or starts.
     */
    var viewModel: PlayerViewModel = Media.playerViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMinPlayerBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleScope.launch {
                // Safe calls are used because view binding makes a view nullable when it is
                // missing from some layout variants, so those variants have no skip buttons.
                buttonSkipPrevious?.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.SkipPrevious)
                }

                buttonSkipNext?.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.SkipNext)
                }

                buttonBackward.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.Backward)
                }
                buttonForward.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.Forward)
                }

                buttonPlayPause.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.PlayPause)
                }

                buttonSpeed.setOnClickListener {
                    // The callback gets the chosen speed, which is compared with the stored value
                    // before any event is sent.
                    speedDialog(requireContext()) {
                        // Only apply and persist the speed when it actually changed
                        if (Pref.getSpeed(requireContext()) != it) {
                            viewModel.onMediaEvent(PlayerEvent.Speed(it.toFloat()))
                            Pref.saveSpeed(requireContext(), it)
                        }
                    }.show()
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves STARTED and starts again on return, so each
            // child launch below starts a new collection every time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The mini player shows only while the view model says it is visible.
                    viewModel.visible.collectLatest {
                        binding.root.visibility = if (it) View.VISIBLE else View.GONE
                    }
                }

                launch {
                    binding.apply {
                        viewModel.currentTrack.collectLatest {
                            // A null track still passes through: the cover loader gets null and
                            // the title and artist become empty text.
                            imageCover.loadPhotoMedia(it)
                            "${it?.title ?: ""}".setTextHtml(textViewTitle)
                            "${it?.artist ?: ""}".setTextHtml(textArtist)
                        }
                    }
                }

                launch {
                    binding.apply {
                        viewModel.isPlaying.collectLatest { isPlaying ->
                            val icon =
                                if (isPlaying) pauseIcon() else playIcon()
                            // For example, while playing the button shows the pause icon, so a tap
                            // pauses.
                            buttonPlayPause.setImageResource(icon)
                        }
                    }
                }

                launch {
                    binding.apply {
                        viewModel.speed.collectLatest {
                            // For example, a speed of 1.5 shows as "1.5x".
                            textSpeed.text = "${it}x"
                        }
                    }
                }

                launch {
                    binding.apply {

                        // Stretches the bar vertically to twice its height.
                        loadingProgress.scaleY = 2f
                        viewModel.progress.collectLatest {
                            // Progress of 0 or 1 leaves the previous time text in place; the bar
                            // below is still updated for every value. `it` is a percent, so the
                            // position text comes from progressString.
                            if (it > 1) {
                                "${viewModel.progressString.value}/${viewModel.duration.value.countDuration()}".setTextHtml(
                                    textProgress
                                )
                            }
                            // For example, 50 sets the text to the position over the formatted
                            // duration and animates the bar to 50, while 1 moves only the bar.
                            loadingProgress.setProgress(it, true)
                        }
                    }
                }

                launch {
                    // drop(1) skips the current value replayed on every start, so only a newly
                    // selected track sets playWhenReady and a paused track stays paused.
                    viewModel.selectedTrackId.drop(1).collectLatest {
                        if (it != null) {
                            // Any newly selected non-null track sets playWhenReady; a null
                            // selection leaves it as it was.
                            viewModel.playWhenReady = true
                        }
                    }
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; the collectors above run on the view lifecycle, so they stop
        // when this view is destroyed.
        _binding = null
    }
}
