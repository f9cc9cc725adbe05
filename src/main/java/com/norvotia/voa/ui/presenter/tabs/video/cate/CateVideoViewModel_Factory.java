package com.norvotia.voa.ui.presenter.tabs.video.cate;

import com.app.module.domain.usecase.AppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CateVideoViewModel_Factory implements Factory<CateVideoViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  public CateVideoViewModel_Factory(Provider<AppUseCase> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  /**
   * Each call fetches AppUseCase from the provider again and builds a new CateVideoViewModel
   * around it.
   */
  @Override
  public CateVideoViewModel get() {
    return newInstance(appUseCaseProvider.get());
  }

  public static CateVideoViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider) {
    return new CateVideoViewModel_Factory(appUseCaseProvider);
  }

  /**
   * Skips the provider, for callers that already hold an AppUseCase.
   */
  public static CateVideoViewModel newInstance(AppUseCase appUseCase) {
    return new CateVideoViewModel(appUseCase);
  }
}
