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
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public ItemsViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public ItemsViewModel get() {
    // Each call builds a new ItemsViewModel. The argument order must match its constructor:
    // repository, then playback manager.
    return newInstance(repositoryProvider.get(), playbackManagerProvider.get());
  }

  public static ItemsViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new ItemsViewModel_Factory(repositoryProvider, playbackManagerProvider);
  }

  public static ItemsViewModel newInstance(AppRepository repository,
      PlaybackManager playbackManager) {
    return new ItemsViewModel(repository, playbackManager);
  }
}
