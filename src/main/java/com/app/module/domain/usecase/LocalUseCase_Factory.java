/*
 * Builds a LocalUseCase around an AppRepository: get asks the stored provider for a repository and
 * passes it to newInstance, which calls the constructor, so each get call yields a fresh
 * LocalUseCase. create and the public constructor both just wrap the provider.
 */
package com.app.module.domain.usecase;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalUseCase_Factory implements Factory<LocalUseCase> {
  private final Provider<AppRepository> appRepositoryProvider;

  public LocalUseCase_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public LocalUseCase get() {
    return newInstance(appRepositoryProvider.get());
  }

  public static LocalUseCase_Factory create(Provider<AppRepository> appRepositoryProvider) {
    return new LocalUseCase_Factory(appRepositoryProvider);
  }

  public static LocalUseCase newInstance(AppRepository appRepository) {
    return new LocalUseCase(appRepository);
  }
}
