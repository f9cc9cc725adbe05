package com.library.media.ui;

import android.content.Context;

import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackManager> playbackControllerProvider;

  public PlayerViewModel_Factory(Provider<Context> contextProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    this.contextProvider = contextProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Both providers are queried on every call, so each get() builds a new PlayerViewModel.
    return newInstance(contextProvider.get(), playbackControllerProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    return new PlayerViewModel_Factory(contextProvider, playbackControllerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without a factory.
   * Arguments go straight to the constructor in this order.
   */
  public static PlayerViewModel newInstance(Context context,
      PlaybackManager playbackController) {
    return new PlayerViewModel(context, playbackController);
  }
}
