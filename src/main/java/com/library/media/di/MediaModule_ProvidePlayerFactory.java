/*
 * Supplies the ExoPlayer binding by handing a Context and a download Cache to
 * MediaModule.providePlayer. get resolves both providers and calls the static providePlayer, which
 * rejects a null result with NullPointerException. create only stores the module and providers.
 */
package com.library.media.di;

import android.content.Context;

import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_ProvidePlayerFactory implements Factory<ExoPlayer> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved only inside get, so no Cache is requested until an ExoPlayer is.
   */
  private final Provider<Cache> downloadCacheProvider;

  public MediaModule_ProvidePlayerFactory(MediaModule module, Provider<Context> contextProvider,
      Provider<Cache> downloadCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloadCacheProvider = downloadCacheProvider;
  }

  @Override
  public ExoPlayer get() {
    return providePlayer(module, contextProvider.get(), downloadCacheProvider.get());
  }

  public static MediaModule_ProvidePlayerFactory create(MediaModule module,
      Provider<Context> contextProvider, Provider<Cache> downloadCacheProvider) {
    return new MediaModule_ProvidePlayerFactory(module, contextProvider, downloadCacheProvider);
  }

  public static ExoPlayer providePlayer(MediaModule instance, Context context, Cache downloadCache) {
    // Static, so callers that already hold a Context and a Cache can skip the providers.
    return Preconditions.checkNotNullFromProvides(instance.providePlayer(context, downloadCache));
  }
}
