/*
 * Builds PronounceViewModel objects from an AppRepository and a PlaybackManager, each taken from
 * its provider on every get(), so each call returns a new view model holding whatever the
 * providers supply at that moment.
 */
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
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public PronounceViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public PronounceViewModel get() {
    // Arguments follow the PronounceViewModel constructor order: repository first, then playback
    // manager.
    return newInstance(repositoryProvider.get(), playbackManagerProvider.get());
  }

  public static PronounceViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new PronounceViewModel_Factory(repositoryProvider, playbackManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model directly, without going
   * through providers.
   */
  public static PronounceViewModel newInstance(AppRepository repository,
      PlaybackManager playbackManager) {
    return new PronounceViewModel(repository, playbackManager);
  }
}
