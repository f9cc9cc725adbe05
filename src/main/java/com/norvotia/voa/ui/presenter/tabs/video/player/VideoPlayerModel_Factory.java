package com.norvotia.voa.ui.presenter.tabs.video.player;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerModel_Factory implements Factory<VideoPlayerModel> {
  private final Provider<AppRepository> appUseCaseProvider;

  public VideoPlayerModel_Factory(Provider<AppRepository> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  /**
   * Each call takes AppRepository from the provider again and returns a new VideoPlayerModel.
   */
  @Override
  public VideoPlayerModel get() {
    return newInstance(appUseCaseProvider.get());
  }

  public static VideoPlayerModel_Factory create(Provider<AppRepository> appUseCaseProvider) {
    return new VideoPlayerModel_Factory(appUseCaseProvider);
  }

  /**
   * Skips the provider, for callers that already hold an AppRepository.
   */
  public static VideoPlayerModel newInstance(AppRepository appUseCase) {
    return new VideoPlayerModel(appUseCase);
  }
}
