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
  private final Provider<AppRepository> appUseCaseProvider;

  private final Provider<PlaybackManager> playbackControllerProvider;

  public RadioViewModel_Factory(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public RadioViewModel get() {
    // Arguments follow the constructor order: repository, playback manager. Each call
    // builds a new view model from freshly provided values.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static RadioViewModel_Factory create(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    return new RadioViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  // Static entry for building the view model from values already in hand; keep its parameters in
  // step with the RadioViewModel constructor.
  public static RadioViewModel newInstance(AppRepository appUseCase,
      PlaybackManager playbackController) {
    return new RadioViewModel(appUseCase, playbackController);
  }
}
