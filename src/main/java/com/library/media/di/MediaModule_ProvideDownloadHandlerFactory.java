/*
 * Supplies a DownloadController through MediaModule.provideDownloadHandler rather than by calling
 * the constructor directly. get fetches a Context and a DownloadManager from the providers and
 * passes them, with the stored module, to the static provideDownloadHandler, which rejects a null
 * result. create merely wraps the three inputs.
 */
package com.library.media.di;

import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadManager;

import com.library.media.controller.DownloadController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_ProvideDownloadHandlerFactory implements Factory<DownloadController> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public MediaModule_ProvideDownloadHandlerFactory(MediaModule module,
      Provider<Context> contextProvider, Provider<DownloadManager> downloadManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public DownloadController get() {
    // Both providers are resolved on every call, before the module method runs. An exception from
    // either one stops construction here.
    return provideDownloadHandler(module, contextProvider.get(), downloadManagerProvider.get());
  }

  public static MediaModule_ProvideDownloadHandlerFactory create(MediaModule module,
      Provider<Context> contextProvider, Provider<DownloadManager> downloadManagerProvider) {
    return new MediaModule_ProvideDownloadHandlerFactory(module, contextProvider, downloadManagerProvider);
  }

  public static DownloadController provideDownloadHandler(MediaModule instance, Context context,
      DownloadManager downloadManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadHandler(context, downloadManager));
  }
}
