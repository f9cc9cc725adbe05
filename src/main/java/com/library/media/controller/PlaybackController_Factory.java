/*
 * Builds PlaybackController objects from a Context, an ExoPlayer and a DownloadController, each
 * held behind a provider. get resolves all three providers and forwards them to newInstance, which
 * runs the constructor. create just stores the providers for later calls.
 */
package com.library.media.controller;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackController_Factory implements Factory<PlaybackController> {
  private final Provider<Context> contextProvider;

  private final Provider<ExoPlayer> playerProvider;

  /**
   * Supplies the DownloadController passed as the constructor's third argument.
   */
  private final Provider<DownloadController> downloadHandlerProvider;

  public PlaybackController_Factory(Provider<Context> contextProvider,
      Provider<ExoPlayer> playerProvider, Provider<DownloadController> downloadHandlerProvider) {
    this.contextProvider = contextProvider;
    this.playerProvider = playerProvider;
    this.downloadHandlerProvider = downloadHandlerProvider;
  }

  @Override
  public PlaybackController get() {
    // Providers are resolved in argument order: context first, then player, then the
    // DownloadController. Every call yields a new PlaybackController.
    return newInstance(contextProvider.get(), playerProvider.get(), downloadHandlerProvider.get());
  }

  public static PlaybackController_Factory create(Provider<Context> contextProvider,
      Provider<ExoPlayer> playerProvider, Provider<DownloadController> downloadHandlerProvider) {
    return new PlaybackController_Factory(contextProvider, playerProvider, downloadHandlerProvider);
  }

  public static PlaybackController newInstance(Context context, ExoPlayer player,
      DownloadController downloadHandler) {
    return new PlaybackController(context, player, downloadHandler);
  }
}
