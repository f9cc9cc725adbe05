package com.norvotia.voa.ui.presenter.items;

import com.app.module.domain.repository.AppRepository;
import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers, not instances, so AppRepository and PlaybackManager are resolved only
 * when get() runs.
 */
public final class ItemsViewModel_Factory implements Factory<ItemsViewModel> {
  private final Provider<AppRepository> appUseCaseProvider;

  private final Provider<PlaybackManager> playbackControllerProvider;

  public ItemsViewModel_Factory(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public ItemsViewModel get() {
    // Each call builds a new ItemsViewModel. The argument order must match its constructor:
    // repository, then playback manager.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static ItemsViewModel_Factory create(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    return new ItemsViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  public static ItemsViewModel newInstance(AppRepository auc,
      PlaybackManager playbackController) {
    return new ItemsViewModel(auc, playbackController);
  }
}
