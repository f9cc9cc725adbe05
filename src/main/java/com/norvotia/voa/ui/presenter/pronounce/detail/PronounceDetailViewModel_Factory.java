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
  private final Provider<AppRepository> appUseCaseProvider;

  private final Provider<PlaybackManager> playbackControllerProvider;

  public PronounceDetailViewModel_Factory(Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PronounceDetailViewModel get() {
    // Each call pulls both dependencies anew and builds a new view model; nothing is cached here.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static PronounceDetailViewModel_Factory create(
      Provider<AppRepository> appUseCaseProvider,
      Provider<PlaybackManager> playbackControllerProvider) {
    return new PronounceDetailViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  // Argument order must match the PronounceDetailViewModel constructor; changing that constructor
  // means changing this call and get() together.
  public static PronounceDetailViewModel newInstance(AppRepository appUseCase,
      PlaybackManager playbackController) {
    return new PronounceDetailViewModel(appUseCase, playbackController);
  }
}
