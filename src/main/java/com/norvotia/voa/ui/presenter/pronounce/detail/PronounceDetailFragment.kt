/*
 * Shows one pronunciation entry as a list, with the chosen sound as a header row and its examples
 * below. Each view builds a player that the adapter receives and that onDestroyView releases,
 * while taps on example rows go to the view model. Rows come from the view model's state,
 * collected while the view is started, and are requested only when that state is still empty.
 */
package com.norvotia.voa.ui.presenter.pronounce.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.norvotia.voa.databinding.FragmentPronunciationDetailBinding
import com.norvotia.voa.ui.presenter.adapter.PronounceDetailAdapter
import kotlinx.coroutines.launch

/**
 * One sound: a header with its illustration, description and video, then example rows that play
 * their audio when tapped.
 */
class PronounceDetailFragment : Fragment() {
    private var _binding: FragmentPronunciationDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val viewModel: PronounceDetailViewModel by viewModels()
    private val args: PronounceDetailFragmentArgs by navArgs()

    /**
     * The header video has a player of its own, so the shared audio player stays free for the
     * example rows. It lives as long as the view.
     */
    private var player: ExoPlayer? = null
    private lateinit var detailAdapter: PronounceDetailAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronunciationDetailBinding.inflate(inflater, container, false)
        binding.toolbar.apply {
            title = args.item.title
            setNavigationOnClickListener { findNavController().popBackStack() }
        }
        // A new player is built for each view, since onDestroyView releases the previous one.
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        player = exoPlayer
        detailAdapter = PronounceDetailAdapter(exoPlayer) { viewModel.onItemClick(it) }
        binding.recyclerView.adapter = detailAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    // The progress bar stays visible until data arrives.
                    binding.progressBar.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    detailAdapter.submitList(it)
                }
            }
        }
        // The view model outlives the view, so the rows are loaded only once.
        if (viewModel.state.value.isEmpty()) {
            viewModel.loadData(args.item)
        }
    }

    override fun onStop() {
        super.onStop()
        // The header video does not keep playing behind another screen.
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing before nulling frees the player's resources, and the next onCreateView builds
        // a fresh one.
        player?.release()
        player = null
        _binding = null
    }
}
