package com.norvotia.voa.ui.presenter.pronounce;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so AppUseCase and PlaybackController are resolved only
 * when get() is called.
 */
public final class PronounceViewModel_Factory implements Factory<PronounceViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public PronounceViewModel_Factory(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PronounceViewModel get() {
    // Each get() builds a new PronounceViewModel, asking both providers again in the constructor's
    // argument order.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static PronounceViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new PronounceViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  public static PronounceViewModel newInstance(AppUseCase auc,
      PlaybackController playbackController) {
    return new PronounceViewModel(auc, playbackController);
  }
}
