/*
 * Supplies a PlaybackController by passing a Context, an ExoPlayer and a DownloadController to
 * MediaModule.provideMediaServiceHandler. get resolves the three providers in that order and
 * routes them, with the stored module, through the static provideMediaServiceHandler, which throws
 * NullPointerException if the module returns null. PlaybackController_Factory builds the same type
 * by calling its constructor directly, while this path lets MediaModule decide how the controller
 * is made.
 */
package com.library.media.di;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.library.media.controller.DownloadController;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_ProvideMediaServiceHandlerFactory implements Factory<PlaybackController> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ExoPlayer> exoPlayerProvider;

  private final Provider<DownloadController> downloadHandlerProvider;

  public MediaModule_ProvideMediaServiceHandlerFactory(MediaModule module,
      Provider<Context> contextProvider, Provider<ExoPlayer> exoPlayerProvider,
      Provider<DownloadController> downloadHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.exoPlayerProvider = exoPlayerProvider;
    this.downloadHandlerProvider = downloadHandlerProvider;
  }

  @Override
  public PlaybackController get() {
    // Each call resolves all three providers again before the module method sees them. Any
    // exception raised while building the player or the download controller surfaces here.
    return provideMediaServiceHandler(module, contextProvider.get(), exoPlayerProvider.get(), downloadHandlerProvider.get());
  }

  public static MediaModule_ProvideMediaServiceHandlerFactory create(MediaModule module,
      Provider<Context> contextProvider, Provider<ExoPlayer> exoPlayerProvider,
      Provider<DownloadController> downloadHandlerProvider) {
    return new MediaModule_ProvideMediaServiceHandlerFactory(module, contextProvider, exoPlayerProvider, downloadHandlerProvider);
  }

  public static PlaybackController provideMediaServiceHandler(MediaModule instance, Context context,
      ExoPlayer exoPlayer, DownloadController downloadHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideMediaServiceHandler(context, exoPlayer, downloadHandler));
  }
}
