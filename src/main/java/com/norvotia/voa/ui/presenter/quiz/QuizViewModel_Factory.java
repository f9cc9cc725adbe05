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
  private final Provider<AppRepository> appUseCaseProvider;

  public QuizViewModel_Factory(Provider<AppRepository> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  @Override
  public QuizViewModel get() {
    // Builds a new QuizViewModel per call with a freshly provided repository; nothing is cached.
    return newInstance(appUseCaseProvider.get());
  }

  public static QuizViewModel_Factory create(Provider<AppRepository> appUseCaseProvider) {
    return new QuizViewModel_Factory(appUseCaseProvider);
  }

  // Static so a caller with an AppRepository already in hand can skip the provider.
  public static QuizViewModel newInstance(AppRepository appUseCase) {
    return new QuizViewModel(appUseCase);
  }
}
