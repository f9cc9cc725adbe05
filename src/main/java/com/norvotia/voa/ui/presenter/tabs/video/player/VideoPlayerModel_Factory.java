package com.norvotia.voa.ui.presenter.tabs.video.player;

import com.app.module.domain.usecase.AppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerModel_Factory implements Factory<VideoPlayerModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  public VideoPlayerModel_Factory(Provider<AppUseCase> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  /**
   * Each call takes AppUseCase from the provider again and returns a new VideoPlayerModel.
   */
  @Override
  public VideoPlayerModel get() {
    return newInstance(appUseCaseProvider.get());
  }

  public static VideoPlayerModel_Factory create(Provider<AppUseCase> appUseCaseProvider) {
    return new VideoPlayerModel_Factory(appUseCaseProvider);
  }

  /**
   * Skips the provider, for callers that already hold an AppUseCase.
   */
  public static VideoPlayerModel newInstance(AppUseCase appUseCase) {
    return new VideoPlayerModel(appUseCase);
  }
}
