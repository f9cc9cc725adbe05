/*
 * Builds PronounceDetailViewModel instances from an AppRepository and a PlaybackManager, each
 * drawn from its own provider. create wraps the two providers in a factory. Its get resolves both
 * providers and passes the results to newInstance, which calls the constructor. newInstance can
 * also be used directly when both dependencies are already at hand.
 */
package com.norvotia.voa.ui.presenter.pronounce.detail;

import com.app.module.domain.repository.AppRepository;
import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PronounceDetailViewModel_Factory implements Factory<PronounceDetailViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public PronounceDetailViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public PronounceDetailViewModel get() {
    // Each call returns a new view model, and nothing is cached. Providers are read in constructor
    // order, repository first.
    return newInstance(repositoryProvider.get(), playbackManagerProvider.get());
  }

  public static PronounceDetailViewModel_Factory create(
      Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new PronounceDetailViewModel_Factory(repositoryProvider, playbackManagerProvider);
  }

  public static PronounceDetailViewModel newInstance(AppRepository repository,
      PlaybackManager playbackManager) {
    return new PronounceDetailViewModel(repository, playbackManager);
  }
}
