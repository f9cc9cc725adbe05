/*
 * Lists videos in a paged list, opening the player on a tap and reloading on pull to refresh. Two
 * coroutines run on the view's lifecycle. One follows the adapter's load states while started,
 * driving the refresh spinner and showing errors as toasts. The other feeds page data from the
 * view model into the adapter. Because the view model keeps one cached flow, a rebuilt view
 * resumes with the same pages.
 */
package com.norvotia.voa.ui.presenter.tabs.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.app.module.domain.model.Video
import com.norvotia.voa.databinding.FragmentNavigationVideoBinding
import com.norvotia.voa.ui.presenter.adapter.VideoAdapter
import com.norvotia.voa.ui.presenter.tabs.TabsFragmentDirections
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The Video tab: every stored video, newest first, paged from the video backend into Room.
 */
class VideoFragment : Fragment() {

    private var _binding: FragmentNavigationVideoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: VideoViewModel by viewModels()

    private lateinit var videoAdapter: VideoAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNavigationVideoBinding.inflate(inflater, container, false)
        // A new adapter is made for each view, and the view model's cached flow refills it.
        videoAdapter = VideoAdapter(isMain = true, onItemClick = ::onItemClick)
        binding.recyclerView.apply {
            adapter = videoAdapter
            setHasFixedSize(true)
        }
        // Pull to refresh reloads the list from the backend.
        binding.swipeRefresh.setOnRefreshListener { videoAdapter.refresh() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest drops the handling of an older state when a newer one arrives.
                    videoAdapter.loadStateFlow.collectLatest { states ->
                        // Only a refresh shows the spinner; a failed load is reported once per
                        // emitted state.
                        binding.swipeRefresh.isRefreshing = states.refresh is LoadState.Loading
                        // Errors are picked in this order: the source refresh, then the source
                        // append, then the combined refresh. For example, when both the source
                        // refresh and the source append have failed, only the refresh error is
                        // shown.
                        val error = states.source.refresh as? LoadState.Error
                            ?: states.source.append as? LoadState.Error
                            ?: states.refresh as? LoadState.Error
                        error?.let {
                            Toast.makeText(context, it.error.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // This is not tied to STARTED, so it runs for the whole view lifecycle. submitData
        // suspends until the next generation, and collectLatest cancels it when a new PagingData
        // arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.fetchVideos()
                .distinctUntilChanged()
                .collectLatest { videoAdapter.submitData(it) }
        }
    }

    /**
     * The tab lives inside TabsFragment, so the player opens through the tabs screen's action.
     */
    private fun onItemClick(video: Video) {
        findNavController().navigate(
            TabsFragmentDirections.actionFragmentTabsToVideoPlayerFragment(video)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
