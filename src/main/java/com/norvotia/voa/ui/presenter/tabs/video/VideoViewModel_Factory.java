package com.norvotia.voa.ui.presenter.tabs.video;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  public VideoViewModel_Factory(Provider<AppRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * The provider is asked again on every call, so each VideoViewModel gets whatever AppRepository
   * that binding yields.
   */
  @Override
  public VideoViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static VideoViewModel_Factory create(Provider<AppRepository> repositoryProvider) {
    return new VideoViewModel_Factory(repositoryProvider);
  }

  /**
   * Skips the provider, for callers that already hold an AppRepository.
   */
  public static VideoViewModel newInstance(AppRepository repository) {
    return new VideoViewModel(repository);
  }
}
