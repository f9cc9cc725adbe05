package com.norvotia.voa.ui.presenter.tabs.home;

import android.content.Context;

import com.app.module.domain.usecase.AppUseCase;
import com.norvotia.voa.helper.Search;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  private final Provider<Search> searchProvider;

  public HomeViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider, Provider<Search> searchProvider) {
    this.contextProvider = contextProvider;
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
    this.searchProvider = searchProvider;
  }

  @Override
  public HomeViewModel get() {
    // Resolves all four providers in constructor order on every call and returns a new view model;
    // nothing is cached.
    return newInstance(contextProvider.get(), appUseCaseProvider.get(), playbackControllerProvider.get(), searchProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider, Provider<Search> searchProvider) {
    return new HomeViewModel_Factory(contextProvider, appUseCaseProvider, playbackControllerProvider, searchProvider);
  }

  // Parameter order must match HomeViewModel's constructor. Adding a dependency means adding a
  // provider field, a constructor argument, a create() argument and a get() call together.
  public static HomeViewModel newInstance(Context context, AppUseCase appUseCase,
      PlaybackController playbackController, Search search) {
    return new HomeViewModel(context, appUseCase, playbackController, search);
  }
}
