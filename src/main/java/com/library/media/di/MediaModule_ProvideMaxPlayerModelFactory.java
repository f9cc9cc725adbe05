/*
 * Supplies a PlayerViewModel by handing a Context and a PlaybackController to
 * MediaModule.provideMaxPlayerModel. get resolves both providers on each call and goes through the
 * static provideMaxPlayerModel, which throws NullPointerException on a null module result. create
 * wraps the module and providers without resolving anything, so no dependency is built until get
 * runs.
 */
package com.library.media.di;

import android.content.Context;

import com.library.media.controller.PlaybackController;
import com.library.media.ui.PlayerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_ProvideMaxPlayerModelFactory implements Factory<PlayerViewModel> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved only inside get, so constructing this factory never builds a PlaybackController.
   */
  private final Provider<PlaybackController> playbackControllerProvider;

  public MediaModule_ProvideMaxPlayerModelFactory(MediaModule module,
      Provider<Context> contextProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PlayerViewModel get() {
    return provideMaxPlayerModel(module, contextProvider.get(), playbackControllerProvider.get());
  }

  public static MediaModule_ProvideMaxPlayerModelFactory create(MediaModule module,
      Provider<Context> contextProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new MediaModule_ProvideMaxPlayerModelFactory(module, contextProvider, playbackControllerProvider);
  }

  public static PlayerViewModel provideMaxPlayerModel(MediaModule instance, Context context,
      PlaybackController playbackController) {
    return Preconditions.checkNotNullFromProvides(instance.provideMaxPlayerModel(context, playbackController));
  }
}
