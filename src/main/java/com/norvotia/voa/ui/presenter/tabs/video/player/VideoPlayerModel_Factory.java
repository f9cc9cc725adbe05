package com.norvotia.voa.ui.presenter.tabs.video.player;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerModel_Factory implements Factory<VideoPlayerModel> {
  private final Provider<AppRepository> repositoryProvider;

  public VideoPlayerModel_Factory(Provider<AppRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call takes AppRepository from the provider again and returns a new VideoPlayerModel.
   */
  @Override
  public VideoPlayerModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static VideoPlayerModel_Factory create(Provider<AppRepository> repositoryProvider) {
    return new VideoPlayerModel_Factory(repositoryProvider);
  }

  /**
   * Skips the provider, for callers that already hold an AppRepository.
   */
  public static VideoPlayerModel newInstance(AppRepository repository) {
    return new VideoPlayerModel(repository);
  }
}
