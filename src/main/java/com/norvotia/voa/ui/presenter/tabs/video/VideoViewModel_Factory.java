package com.norvotia.voa.ui.presenter.tabs.video;

import com.app.module.domain.usecase.AppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  public VideoViewModel_Factory(Provider<AppUseCase> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  /**
   * The provider is asked again on every call, so each VideoViewModel gets whatever AppUseCase
   * that binding yields.
   */
  @Override
  public VideoViewModel get() {
    return newInstance(appUseCaseProvider.get());
  }

  public static VideoViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider) {
    return new VideoViewModel_Factory(appUseCaseProvider);
  }

  /**
   * Skips the provider, for callers that already hold an AppUseCase.
   */
  public static VideoViewModel newInstance(AppUseCase appUseCase) {
    return new VideoViewModel(appUseCase);
  }
}
