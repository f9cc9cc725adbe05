/*
 * Builds PlayerViewModel instances from a Context and a PlaybackManager. The factory holds a
 * provider for each, and every get call draws both values and passes them to newInstance, the only
 * place the constructor is called. create is the static entry that wraps the two providers.
 */
package com.library.media.ui;

import android.content.Context;

import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public PlayerViewModel_Factory(Provider<Context> contextProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.contextProvider = contextProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Java evaluates arguments left to right, so the Context is fetched before the
    // PlaybackManager, in the constructor's parameter order.
    return newInstance(contextProvider.get(), playbackManagerProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new PlayerViewModel_Factory(contextProvider, playbackManagerProvider);
  }

  public static PlayerViewModel newInstance(Context context,
      PlaybackManager playbackManager) {
    return new PlayerViewModel(context, playbackManager);
  }
}
