package com.norvotia.voa.ui.presenter.quiz;

import com.app.module.domain.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QuizViewModel_Factory implements Factory<QuizViewModel> {
  private final Provider<AppRepository> repositoryProvider;

  public QuizViewModel_Factory(Provider<AppRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QuizViewModel get() {
    // Builds a new QuizViewModel per call with a freshly provided repository; nothing is cached.
    return newInstance(repositoryProvider.get());
  }

  public static QuizViewModel_Factory create(Provider<AppRepository> repositoryProvider) {
    return new QuizViewModel_Factory(repositoryProvider);
  }

  // Static so a caller with an AppRepository already in hand can skip the provider.
  public static QuizViewModel newInstance(AppRepository repository) {
    return new QuizViewModel(repository);
  }
}
