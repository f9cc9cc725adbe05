/*
 * Fills MainActivity's playerModel field: injectMembers takes one PlayerViewModel from the stored
 * provider and hands it to injectPlayerModel, which assigns it directly.
 */
package com.norvotia.voa;

import com.library.media.ui.PlayerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PlayerViewModel> playerModelProvider;

  public MainActivity_MembersInjector(Provider<PlayerViewModel> playerModelProvider) {
    this.playerModelProvider = playerModelProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<PlayerViewModel> playerModelProvider) {
    return new MainActivity_MembersInjector(playerModelProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPlayerModel(instance, playerModelProvider.get());
  }

  /**
   * Writes the field directly rather than through a setter, so playerModel must stay non-private
   * and non-final for this class to compile.
   */
  public static void injectPlayerModel(MainActivity instance, PlayerViewModel playerModel) {
    instance.playerModel = playerModel;
  }
}
