/*
 * Shows a paged, refreshable list of videos for the category passed in the navigation arguments,
 * and opens the player when a video is tapped. onCreateView sets up the toolbar, the adapter and
 * swipe-to-refresh. onViewCreated then starts two collectors on the adapter's load states and one
 * that feeds paging data from the view model into the adapter. Load states drive the refresh
 * spinner, hide the list when it is empty, and show errors as toasts through decideOnState. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.norvotia.voa.ui.presenter.tabs.video.cate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.app.module.domain.model.Video
import com.norvotia.voa.databinding.FragmentVideoListBinding
import com.norvotia.voa.ui.presenter.adapter.VideoAdapter
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

class CateVideoFragment : Fragment() {


    private var _binding: FragmentVideoListBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so any code that touches views must run
     * while the view exists.
     */
    private val binding get() = checkNotNull(_binding)

    private val viewModel: CateVideoViewModel by viewModels()

    private val args: CateVideoFragmentArgs by navArgs()

    private lateinit var videoAdapter: VideoAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoListBinding.inflate(inflater, container, false)
        binding.toolbar.apply {
            title = args.item.title
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }
        binding.recyclerView.apply {
            // The adapter is created here, before onViewCreated, because the load-state collectors
            // and the refresh listener all read this lateinit field.
            videoAdapter = VideoAdapter(true, onItemClick = ::onItemClick)
            adapter = videoAdapter
            setHasFixedSize(true)
        }
        binding.swipeRefresh.apply {
            // Refresh reloads from the paging source; the spinner is then switched on and off by
            // the load-state collector, not here.
            setOnRefreshListener { videoAdapter.refresh() }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Passes a state only when the mediator's prepend end flag changes, and only
                    // if refresh has finished, the top is reached and more items can still be
                    // appended; the list is then scrolled to the top. With no mediator both sides
                    // compare as null, so only the first state passes.
                    videoAdapter.loadStateFlow
                        .distinctUntilChanged { old, new ->
                            old.mediator?.prepend?.endOfPaginationReached ==
                                    new.mediator?.prepend?.endOfPaginationReached
                        }
                        .filter { it.refresh is LoadState.NotLoading && it.prepend.endOfPaginationReached && !it.append.endOfPaginationReached }
                        .collect { binding.recyclerView.scrollToPosition(0) }
                }
                launch {
                    videoAdapter.loadStateFlow
                        .collectLatest { loadStates ->
                            decideOnState(
                                states = loadStates,
                                showLoading = {
                                    binding.swipeRefresh.isRefreshing = it
                                },
                                showEmptyState = {
                                    binding.recyclerView.isVisible = it.not()
                                },
                                showError = {
                                    Toast.makeText(context, it, Toast.LENGTH_SHORT)
                                        .show()
                                },
                            )
                        }
                }
            }
        }
        // Runs in the fragment's lifecycle scope rather than the view's; collectLatest cancels an
        // unfinished submitData when newer paging data arrives. If the category is null, nothing
        // is loaded.
        lifecycleScope.launch {
            args.item.category?.let {
                viewModel.fetchVideos( it)
                    .distinctUntilChanged()
                    .collectLatest { videoAdapter.submitData(it) }
            }
        }
    }

    private fun onItemClick(video: Video) {
        // The tapped Video is passed as the argument to the player destination.
        val action = CateVideoFragmentDirections
            .actionCateVideoFragmentToVideoPlayerFragment(video)
        findNavController().navigate(action)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold them after the view is
        // destroyed.
        _binding = null
    }

    private fun decideOnState(
        states: CombinedLoadStates,
        showLoading: (Boolean) -> Unit,
        showEmptyState: (Boolean) -> Unit,
        showError: (String) -> Unit
    ) {
        // The spinner shows only while refresh is Loading; append and prepend loads do not show
        // it.
        showLoading(states.refresh is LoadState.Loading)

        // Empty means the source has finished appending, with the end reached, and the adapter
        // holds zero items; for a category with no videos the recycler is hidden.
        val isListEmpty = states.source.append is LoadState.NotLoading &&
                states.source.append.endOfPaginationReached && videoAdapter.itemCount == 0
        showEmptyState(isListEmpty)

        // The first matching error wins: source states are checked before combined ones, and
        // within each, append comes before prepend and refresh.
        val errorState = when {
            states.source.append is LoadState.Error -> states.source.append as LoadState.Error
            states.source.prepend is LoadState.Error -> states.source.prepend as LoadState.Error
            states.source.refresh is LoadState.Error -> states.source.refresh as LoadState.Error
            states.append is LoadState.Error -> states.append as LoadState.Error
            states.prepend is LoadState.Error -> states.prepend as LoadState.Error
            states.refresh is LoadState.Error -> states.refresh as LoadState.Error
            else -> null
        }
        // The toast text is the Throwable's toString, which gives its class name and message.
        errorState?.run { showError(error.toString()) }
    }
}
