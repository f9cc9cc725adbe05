/*
 * Plays the video passed in the navigation arguments in an ExoPlayer and lists other videos of the
 * same category below it; tapping one swaps the media in the same player. onCreateView builds the
 * binding, toolbar, optional banner ad and the adapter. onViewCreated then creates the player and
 * collects paged videos into that adapter, so the adapter must already exist. onPause and onResume
 * share resumePlayback to restore the play state, and onDestroy releases the player and clears the
 * binding.
 */
package com.norvotia.voa.ui.presenter.tabs.video.player

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Video
import com.app.module.preferences.Pref
import com.norvotia.voa.databinding.FragmentVideoPlayerBinding
import com.norvotia.voa.ui.ads.BannerAd
import com.norvotia.voa.ui.presenter.adapter.VideoAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class VideoPlayerFragment : Fragment() {

    private var _binding: FragmentVideoPlayerBinding? = null
    /**
     * Throws if read before onCreateView sets _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    private var player: ExoPlayer? = null
    private val viewModel: VideoPlayerModel by viewModels()
    private val args: VideoPlayerFragmentArgs by navArgs()
    private val bannerAd = BannerAd()

    lateinit var videoAdapter: VideoAdapter
    /** Whether the video was playing when the screen paused, so that resuming plays it again. */
    private var resumePlayback = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoPlayerBinding.inflate(inflater, container, false)
        val rootView = binding.root

        rootView.keepScreenOn = Pref.isKeepScreenOn(requireContext())

        binding.toolbar.let {
            it.title = args.video.title
            it.setNavigationOnClickListener { findNavController().popBackStack() }
        }
        val adContainer = binding.bannerAd
        // The ad is built only when the remove-ad preference is off. The container is emptied
        // first so a recreated view does not stack a second ad. The callback lets the ad decide
        // the container's visibility.
        if (!Pref.isRemoveAd(requireContext())) {
            adContainer.removeAllViews()

            val adView = bannerAd.bannerAd(requireContext()) { visibility ->
                adContainer.visibility = visibility
            }
            adContainer.gravity = Gravity.CENTER
            adContainer.addView(
                adView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        // init recyclerview
        binding.recyclerView.let {
            videoAdapter = VideoAdapter(isMain = false, onItemClick = ::onItemClick)
            it.adapter = videoAdapter
            lifecycleScope.launch {
                // PREVENT_WHEN_EMPTY holds back restoring the scroll position until the paged
                // adapter has items, so it is not applied to an empty list.
                it.adapter?.stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                it.setHasFixedSize(true)
            }
        }
        return rootView
    }

    /**
     * Reuses the single player: setting a new item and preparing again replaces the current video.
     * This does nothing once the player is null.
     */
    private fun onItemClick(video: Video) {
        val mediaItem = MediaItem.fromUri(video.video)
        player?.setMediaItem(mediaItem)
        player?.prepare()
        player?.playWhenReady = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Create player
        player = ExoPlayer.Builder(requireContext())
            .setAudioAttributes(
                AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .setUsage(C.USAGE_MEDIA).build(), true
            )
            .build()
        binding.videoView.player = player
        val mediaItem = MediaItem.fromUri(args.video.video)
        player!!.setMediaItem(mediaItem)
        player!!.prepare()
        player!!.playWhenReady = true

        // fetch videos of this category
        lifecycleScope.launch {
            // distinctUntilChanged drops equal emissions, and collectLatest cancels a pending
            // submit when a newer PagingData arrives.
            viewModel.fetchVideos(args.video.category).distinctUntilChanged()
                .collectLatest { pagingData -> videoAdapter.submitData(pagingData) }
        }
    }

    /**
     * Hides the banner in landscape. In portrait it is shown again only if an ad view was added,
     * which happens only when the remove-ad preference is off.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.bannerAd.visibility = View.GONE
        } else if (binding.bannerAd.childCount > 0) binding.bannerAd.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Reads playWhenReady before pausing, because pause() sets it to false. For example, a
        // playing video gives true here, so onResume plays it again.
        resumePlayback = player?.playWhenReady == true
        player?.pause()
        bannerAd.pauseAd(requireContext())
    }

    override fun onResume() {
        super.onResume()
        if (resumePlayback) player?.play()
        bannerAd.resumeAd(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field after release makes later onItemClick calls skip the released player.
        player?.stop()
        player?.release()
        player = null
        _binding = null
        bannerAd.destroyAd()
    }
}
