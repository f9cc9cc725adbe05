package com.norvotia.voa.ui.presenter.items;

import android.content.Context;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers, not instances, so Context, AppUseCase and PlaybackController are resolved only
 * when get() runs.
 */
public final class ItemsViewModel_Factory implements Factory<ItemsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public ItemsViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.contextProvider = contextProvider;
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public ItemsViewModel get() {
    // Each call builds a new ItemsViewModel. The argument order must match its constructor:
    // context, use case, then playback controller.
    return newInstance(contextProvider.get(), appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static ItemsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new ItemsViewModel_Factory(contextProvider, appUseCaseProvider, playbackControllerProvider);
  }

  public static ItemsViewModel newInstance(Context context, AppUseCase auc,
      PlaybackController playbackController) {
    return new ItemsViewModel(context, auc, playbackController);
  }
}
