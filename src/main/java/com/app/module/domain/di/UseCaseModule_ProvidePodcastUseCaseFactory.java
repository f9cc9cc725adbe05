/*
 * Supplies the AppUseCase built by UseCaseModule's providePodcastUseCase method: get fetches an
 * AppRepository from the stored provider on every call and passes it straight to the static
 * providePodcastUseCase below, which forwards it to the module instance.
 */
package com.app.module.domain.di;

import com.app.module.domain.repository.AppRepository;
import com.app.module.domain.usecase.AppUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvidePodcastUseCaseFactory implements Factory<AppUseCase> {
  private final Provider<AppRepository> appRepositoryProvider;

  public UseCaseModule_ProvidePodcastUseCaseFactory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public AppUseCase get() {
    return providePodcastUseCase(appRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidePodcastUseCaseFactory create(
      Provider<AppRepository> appRepositoryProvider) {
    return new UseCaseModule_ProvidePodcastUseCaseFactory(appRepositoryProvider);
  }

  public static AppUseCase providePodcastUseCase(AppRepository appRepository) {
    // Throws if the module method returns null, so neither get nor this method ever hands out a
    // null AppUseCase.
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providePodcastUseCase(appRepository));
  }
}
