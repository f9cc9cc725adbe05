/*
 * Builds DownloadController objects for dependency injection from a Context and a DownloadManager,
 * each held behind a provider. get pulls both values from the stored providers and hands them to
 * newInstance, which calls the constructor directly. create only wraps the providers and resolves
 * nothing.
 */
package com.library.media.controller;

import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadController_Factory implements Factory<DownloadController> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public DownloadController_Factory(Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.contextProvider = contextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public DownloadController get() {
    // Both providers are asked again on each call, so each get builds a new DownloadController.
    return newInstance(contextProvider.get(), downloadManagerProvider.get());
  }

  public static DownloadController_Factory create(Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new DownloadController_Factory(contextProvider, downloadManagerProvider);
  }

  public static DownloadController newInstance(Context context, DownloadManager downloadManager) {
    return new DownloadController(context, downloadManager);
  }
}
