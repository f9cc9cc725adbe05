package com.norvotia.voa.ui.presenter.cate;

import com.app.module.domain.repository.AppRepository;
import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so dependencies are resolved only when get() is called.
 */
public final class CateViewModel_Factory implements Factory<CateViewModel> {
  private final Provider<AppRepository> appUseCaseProvider;

  private final Provider<PlaybackManager> playbackControllerProvider;

  public CateViewModel_Factory(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public CateViewModel get() {
    // Each get() builds a new CateViewModel, asking both providers again in the constructor's
    // argument order.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static CateViewModel_Factory create(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    return new CateViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  public static CateViewModel newInstance(AppRepository auc,
      PlaybackManager playbackController) {
    return new CateViewModel(auc, playbackController);
  }
}
