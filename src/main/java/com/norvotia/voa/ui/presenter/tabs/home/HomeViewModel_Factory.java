/*
 * Builds HomeViewModel instances from an AppRepository, a PlaybackManager and a Search, each held
 * behind its own provider. create gathers the three providers into a factory. get resolves them
 * and hands the results to newInstance, which calls the HomeViewModel constructor. The providers
 * are kept unresolved, so the dependencies can differ between calls if the providers are unscoped.
 */
package com.norvotia.voa.ui.presenter.tabs.home;

import com.app.module.domain.repository.AppRepository;
import com.norvotia.voa.helper.Search;
import com.library.media.handler.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  // Third constructor argument and the last one read in get.
  private final Provider<Search> searchProvider;

  public HomeViewModel_Factory(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider, Provider<Search> searchProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.searchProvider = searchProvider;
  }

  @Override
  public HomeViewModel get() {
    // Resolves all three providers in constructor order on every call and returns a new view model;
    // nothing is cached.
    return newInstance(repositoryProvider.get(), playbackManagerProvider.get(), searchProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AppRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider, Provider<Search> searchProvider) {
    return new HomeViewModel_Factory(repositoryProvider, playbackManagerProvider, searchProvider);
  }

  // Static so a caller holding all three dependencies can build the view model without any
  // providers. The arguments keep the constructor order: repository, playback manager, search.
  public static HomeViewModel newInstance(AppRepository repository,
      PlaybackManager playbackManager, Search search) {
    return new HomeViewModel(repository, playbackManager, search);
  }
}
