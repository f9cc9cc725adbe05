package com.norvotia.voa.ui.presenter.pronounce;

import com.app.module.domain.repository.AppRepository;
import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so AppRepository and PlaybackManager are resolved only
 * when get() is called.
 */
public final class PronounceViewModel_Factory implements Factory<PronounceViewModel> {
  private final Provider<AppRepository> appUseCaseProvider;

  private final Provider<PlaybackManager> playbackControllerProvider;

  public PronounceViewModel_Factory(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PronounceViewModel get() {
    // Each get() builds a new PronounceViewModel, asking both providers again in the constructor's
    // argument order.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static PronounceViewModel_Factory create(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    return new PronounceViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  public static PronounceViewModel newInstance(AppRepository auc,
      PlaybackManager playbackController) {
    return new PronounceViewModel(auc, playbackController);
  }
}
