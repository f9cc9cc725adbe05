package com.norvotia.voa.ui.presenter.radio;

import android.content.Context;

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
public final class RadioViewModel_Factory implements Factory<RadioViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public RadioViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.contextProvider = contextProvider;
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public RadioViewModel get() {
    // Arguments follow the constructor order: context, use case, playback controller. Each call
    // builds a new view model from freshly provided values.
    return newInstance(contextProvider.get(), appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static RadioViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new RadioViewModel_Factory(contextProvider, appUseCaseProvider, playbackControllerProvider);
  }

  // Static entry for building the view model from values already in hand; keep its parameters in
  // step with the RadioViewModel constructor.
  public static RadioViewModel newInstance(Context context, AppUseCase appUseCase,
      PlaybackController playbackController) {
    return new RadioViewModel(context, appUseCase, playbackController);
  }
}
