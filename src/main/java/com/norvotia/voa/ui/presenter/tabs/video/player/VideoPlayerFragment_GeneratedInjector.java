package com.norvotia.voa.ui.presenter.tabs.video.player;

/**
 * Declares one method through which a VideoPlayerFragment receives its injected dependencies.
 */
public interface VideoPlayerFragment_GeneratedInjector {
  void injectVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment);
}
