/*
 * Builds RadioViewModel instances from an AppRepository and a PlaybackManager, each held behind
 * its own provider. create stores both providers in a new factory. get resolves the providers and
 * hands the results to newInstance, which calls the RadioViewModel constructor; no instance is
 * kept between calls.
 */
package com.norvotia.voa.ui.presenter.radio;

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
public final class RadioViewModel_Factory implements Factory<RadioViewModel> {
  // Held unresolved, so the repository is fetched at each get rather than once at construction.
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public RadioViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public RadioViewModel get() {
    // Arguments follow the constructor order: repository, playback manager. Each call
    // builds a new view model from freshly provided values.
    return newInstance(repositoryProvider.get(), playbackManagerProvider.get());
  }

  public static RadioViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new RadioViewModel_Factory(repositoryProvider, playbackManagerProvider);
  }

  // Static so a caller already holding both dependencies can build the view model without any
  // providers.
  public static RadioViewModel newInstance(AppRepository repository,
      PlaybackManager playbackManager) {
    return new RadioViewModel(repository, playbackManager);
  }
}
