package com.norvotia.voa.ui.presenter.tabs.video.cate;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CateVideoViewModel_Factory implements Factory<CateVideoViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  public CateVideoViewModel_Factory(Provider<AppRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call fetches AppRepository from the provider again and builds a new CateVideoViewModel
   * around it.
   */
  @Override
  public CateVideoViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static CateVideoViewModel_Factory create(Provider<AppRepository> repositoryProvider) {
    return new CateVideoViewModel_Factory(repositoryProvider);
  }

  /**
   * Skips the provider, for callers that already hold an AppRepository.
   */
  public static CateVideoViewModel newInstance(AppRepository repository) {
    return new CateVideoViewModel(repository);
  }
}
