package com.norvotia.voa.ui.presenter.content;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentViewModel_Factory implements Factory<ContentViewModel> {
  private final Provider<AppRepository> appUseCaseProvider;

  public ContentViewModel_Factory(Provider<AppRepository> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  @Override
  public ContentViewModel get() {
    // Each get() resolves AppRepository again and returns a new ContentViewModel. The factory keeps
    // no instance of its own.
    return newInstance(appUseCaseProvider.get());
  }

  public static ContentViewModel_Factory create(Provider<AppRepository> appUseCaseProvider) {
    return new ContentViewModel_Factory(appUseCaseProvider);
  }

  public static ContentViewModel newInstance(AppRepository auc) {
    return new ContentViewModel(auc);
  }
}
