package com.norvotia.voa.ui.presenter.quiz;

import com.app.module.domain.usecase.AppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QuizViewModel_Factory implements Factory<QuizViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  public QuizViewModel_Factory(Provider<AppUseCase> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  @Override
  public QuizViewModel get() {
    // Builds a new QuizViewModel per call with a freshly provided use case; nothing is cached.
    return newInstance(appUseCaseProvider.get());
  }

  public static QuizViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider) {
    return new QuizViewModel_Factory(appUseCaseProvider);
  }

  // Static so a caller with an AppUseCase already in hand can skip the provider.
  public static QuizViewModel newInstance(AppUseCase appUseCase) {
    return new QuizViewModel(appUseCase);
  }
}
