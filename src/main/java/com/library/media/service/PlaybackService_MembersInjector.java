/*
 * Supplies a PlaybackService with its ExoPlayer. Each injectMembers call pulls a player from the
 * stored provider and passes it to the static injectExoPlayer, which writes the field.
 */
package com.library.media.service;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackService_MembersInjector implements MembersInjector<PlaybackService> {
  private final Provider<ExoPlayer> exoPlayerProvider;

  public PlaybackService_MembersInjector(Provider<ExoPlayer> exoPlayerProvider) {
    this.exoPlayerProvider = exoPlayerProvider;
  }

  public static MembersInjector<PlaybackService> create(Provider<ExoPlayer> exoPlayerProvider) {
    return new PlaybackService_MembersInjector(exoPlayerProvider);
  }

  @Override
  public void injectMembers(PlaybackService instance) {
    // Whether repeated injections share one player depends on how the provider is scoped, not on
    // this class.
    injectExoPlayer(instance, exoPlayerProvider.get());
  }

  public static void injectExoPlayer(PlaybackService instance, ExoPlayer exoPlayer) {
    instance.exoPlayer = exoPlayer;
  }
}
