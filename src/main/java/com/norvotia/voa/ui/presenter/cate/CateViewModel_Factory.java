/*
 * Builds CateViewModel objects from an AppRepository and a PlaybackManager. The factory keeps
 * Providers rather than the objects and asks each for a value on every get(), so each call creates
 * a new view model.
 */
package com.norvotia.voa.ui.presenter.cate;

import com.app.module.domain.repository.AppRepository;
import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CateViewModel_Factory implements Factory<CateViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public CateViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public CateViewModel get() {
    // The repository is fetched before the playback manager, and the arguments follow the
    // CateViewModel constructor order.
    return newInstance(repositoryProvider.get(), playbackManagerProvider.get());
  }

  public static CateViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new CateViewModel_Factory(repositoryProvider, playbackManagerProvider);
  }

  public static CateViewModel newInstance(AppRepository repository,
      PlaybackManager playbackManager) {
    return new CateViewModel(repository, playbackManager);
  }
}
