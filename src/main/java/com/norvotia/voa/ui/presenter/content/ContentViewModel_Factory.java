package com.norvotia.voa.ui.presenter.content;

import com.app.module.domain.usecase.AppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentViewModel_Factory implements Factory<ContentViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  public ContentViewModel_Factory(Provider<AppUseCase> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  @Override
  public ContentViewModel get() {
    // Each get() resolves AppUseCase again and returns a new ContentViewModel. The factory keeps
    // no instance of its own.
    return newInstance(appUseCaseProvider.get());
  }

  public static ContentViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider) {
    return new ContentViewModel_Factory(appUseCaseProvider);
  }

  public static ContentViewModel newInstance(AppUseCase auc) {
    return new ContentViewModel(auc);
  }
}
