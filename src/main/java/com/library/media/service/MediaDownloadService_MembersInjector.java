/*
 * Fills the mediaDownloadManager field of a MediaDownloadService with a DownloadManager taken from
 * a provider. The injector keeps that provider. Each injectMembers call asks the provider for a
 * manager and passes it to the static setter, which callers can also use directly with a manager
 * they already have.
 */
package com.library.media.service;

import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaDownloadService_MembersInjector implements MembersInjector<MediaDownloadService> {
  private final Provider<DownloadManager> mediaDownloadManagerProvider;

  public MediaDownloadService_MembersInjector(Provider<DownloadManager> mediaDownloadManagerProvider) {
    this.mediaDownloadManagerProvider = mediaDownloadManagerProvider;
  }

  public static MembersInjector<MediaDownloadService> create(
      Provider<DownloadManager> mediaDownloadManagerProvider) {
    return new MediaDownloadService_MembersInjector(mediaDownloadManagerProvider);
  }

  @Override
  public void injectMembers(MediaDownloadService instance) {
    injectMediaDownloadManager(instance, mediaDownloadManagerProvider.get());
  }

  public static void injectMediaDownloadManager(MediaDownloadService instance,
      DownloadManager mediaDownloadManager) {
    // The field is assigned directly, so it cannot be private, and a second call replaces the
    // manager set before.
    instance.mediaDownloadManager = mediaDownloadManager;
  }
}
