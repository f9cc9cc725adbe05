/*
 * Supplies the media Cache binding by delegating to MediaModule.provideDownloadCache with a
 * Context taken from its provider. get and the static provideDownloadCache share this path, and
 * create only captures the module and provider.
 */
package com.library.media.di;

import android.content.Context;

import androidx.media3.datasource.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_ProvideDownloadCacheFactory implements Factory<Cache> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  public MediaModule_ProvideDownloadCacheFactory(MediaModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideDownloadCache(module, contextProvider.get());
  }

  public static MediaModule_ProvideDownloadCacheFactory create(MediaModule module,
      Provider<Context> contextProvider) {
    return new MediaModule_ProvideDownloadCacheFactory(module, contextProvider);
  }

  public static Cache provideDownloadCache(MediaModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null Cache.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadCache(context));
  }
}
