package com.norvotia.voa.ui.presenter.cate;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so dependencies are resolved only when get() is called.
 */
public final class CateViewModel_Factory implements Factory<CateViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public CateViewModel_Factory(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public CateViewModel get() {
    // Each get() builds a new CateViewModel, asking both providers again in the constructor's
    // argument order.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static CateViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new CateViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  public static CateViewModel newInstance(AppUseCase auc,
      PlaybackController playbackController) {
    return new CateViewModel(auc, playbackController);
  }
}
