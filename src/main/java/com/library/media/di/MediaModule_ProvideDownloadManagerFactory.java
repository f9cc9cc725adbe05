/*
 * Supplies the DownloadManager binding by passing a Context and a download Cache to
 * MediaModule.provideDownloadManager. get pulls both from their providers and routes through the
 * static provideDownloadManager, which throws NullPointerException if the module returns null.
 * create only stores the inputs.
 */
package com.library.media.di;

import android.content.Context;

import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  /**
   * MediaModule_ProvidePlayerFactory also takes a Provider of Cache. Whether both factories see
   * one Cache instance depends on how that binding is scoped.
   */
  private final Provider<Cache> downloadCacheProvider;

  public MediaModule_ProvideDownloadManagerFactory(MediaModule module,
      Provider<Context> contextProvider, Provider<Cache> downloadCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloadCacheProvider = downloadCacheProvider;
  }

  @Override
  public DownloadManager get() {
    return provideDownloadManager(module, contextProvider.get(), downloadCacheProvider.get());
  }

  public static MediaModule_ProvideDownloadManagerFactory create(MediaModule module,
      Provider<Context> contextProvider, Provider<Cache> downloadCacheProvider) {
    return new MediaModule_ProvideDownloadManagerFactory(module, contextProvider, downloadCacheProvider);
  }

  public static DownloadManager provideDownloadManager(MediaModule instance, Context context,
      Cache downloadCache) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadManager(context, downloadCache));
  }
}
