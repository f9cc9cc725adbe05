/*
 * Declares the single call that injects dependencies into a PlaybackService.
 */
package com.library.media.service;

public interface PlaybackService_GeneratedInjector {
  void injectPlaybackService(PlaybackService playbackService);
}
