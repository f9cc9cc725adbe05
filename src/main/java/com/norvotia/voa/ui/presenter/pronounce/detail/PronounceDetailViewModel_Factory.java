package com.norvotia.voa.ui.presenter.pronounce.detail;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PronounceDetailViewModel_Factory implements Factory<PronounceDetailViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public PronounceDetailViewModel_Factory(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PronounceDetailViewModel get() {
    // Each call pulls both dependencies anew and builds a new view model; nothing is cached here.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static PronounceDetailViewModel_Factory create(
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new PronounceDetailViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  // Argument order must match the PronounceDetailViewModel constructor; changing that constructor
  // means changing this call and get() together.
  public static PronounceDetailViewModel newInstance(AppUseCase appUseCase,
      PlaybackController playbackController) {
    return new PronounceDetailViewModel(appUseCase, playbackController);
  }
}
