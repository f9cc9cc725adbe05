/*
 * Builds a RemoteUseCase from an AppRepository: every get call pulls a repository from the stored
 * provider and hands it to newInstance, which constructs a new RemoteUseCase each time. create is
 * a static shortcut for the public constructor.
 */
package com.app.module.domain.usecase;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteUseCase_Factory implements Factory<RemoteUseCase> {
  private final Provider<AppRepository> appRepositoryProvider;

  public RemoteUseCase_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public RemoteUseCase get() {
    return newInstance(appRepositoryProvider.get());
  }

  public static RemoteUseCase_Factory create(Provider<AppRepository> appRepositoryProvider) {
    return new RemoteUseCase_Factory(appRepositoryProvider);
  }

  public static RemoteUseCase newInstance(AppRepository appRepository) {
    return new RemoteUseCase(appRepository);
  }
}
