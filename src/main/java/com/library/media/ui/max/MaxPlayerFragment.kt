/*
 * Full-screen player screen that turns button taps and seek-bar changes into PlayerEvent calls on
 * a shared PlayerViewModel, and reflects the view model's state back into the layout. Click and
 * seek-bar listeners are set once in onCreateView. In onViewCreated, one coroutine per state
 * helper runs only while the view is at least STARTED, and they restart each time it starts again.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.library.media.ui.max

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import com.library.media.common.PlayerEvent
import com.library.media.databinding.FragmentMaxPlayerBinding
import com.library.media.di.Media
import com.library.media.helper.speedDialog
import com.library.media.ui.PlayerViewModel
import com.app.module.preferences.Pref
import kotlinx.coroutines.launch

class MaxPlayerFragment : Fragment() {

    private var _binding: FragmentMaxPlayerBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if read before onCreateView or after
     * onDestroyView, including from the helpers that receive this fragment.
     */
    internal val binding get() = _binding!!

    /**
     * Taken from Media instead of being created per fragment, so every reader of
     * Media.playerViewModel shares this instance and its state.
     */
    val viewModel: PlayerViewModel = Media.playerViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMaxPlayerBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleScope.launch {
                buttonRepeat.setOnClickListener {
                    // Toggles between repeat one and repeat all: one becomes all, and all or any
                    // other mode becomes one.
                    viewModel.onMediaEvent(PlayerEvent.Repeat(if (viewModel.repeatMode.value == Player.REPEAT_MODE_ONE) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_ONE))
                }
                buttonBackward.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.Backward)
                }
                buttonForward.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.Forward)
                }
                buttonSkipPrevious.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.SkipPrevious)
                }
                buttonSkipNext.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.SkipNext)
                }
                buttonPlayPause.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.PlayPause)
                }
                seekBar.setOnSeekBarChangeListener(seekBarListener(this@MaxPlayerFragment))
                buttonSpeed.setOnClickListener {
                    speedDialog(requireContext()) { value ->
                        if (Pref.getSpeed(requireContext()) != value) {
                            // Only reached when the picked value differs from the stored speed, so
                            // choosing the current speed sends no event and writes nothing; the
                            // player gets the new speed before it is saved.
                            viewModel.onMediaEvent(PlayerEvent.Speed(value.toFloat()))
                            Pref.saveSpeed(requireContext(), value)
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
            // Collection is cancelled when the view drops below STARTED and relaunched on the next
            // start, so a stopped screen's views are not updated.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each helper gets its own child coroutine, so one that suspends indefinitely does
                // not hold up the others.
                launch {
                    collectLoading(this@MaxPlayerFragment)
                }
                launch {
                    collectDuration(this@MaxPlayerFragment)
                }
                launch {
                    collectProgress(this@MaxPlayerFragment)
                }
                launch {
                    collectProgressText(this@MaxPlayerFragment)
                }
                launch {
                    collectPlayPause(this@MaxPlayerFragment)
                }
                launch {
                    collectSpeed(this@MaxPlayerFragment)
                }
                launch {
                    collectRepeatMode(this@MaxPlayerFragment)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment, which can outlive its view, from holding on
        // to the destroyed view hierarchy.
        _binding = null
    }
}
