package com.norvotia.voa.ui.presenter.content;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentViewModel_Factory implements Factory<ContentViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  public ContentViewModel_Factory(Provider<AppRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ContentViewModel get() {
    // Each get() resolves AppRepository again and returns a new ContentViewModel. The factory keeps
    // no instance of its own.
    return newInstance(repositoryProvider.get());
  }

  public static ContentViewModel_Factory create(Provider<AppRepository> repositoryProvider) {
    return new ContentViewModel_Factory(repositoryProvider);
  }

  public static ContentViewModel newInstance(AppRepository repository) {
    return new ContentViewModel(repository);
  }
}
