/*
 * Gives a MinPlayerFragment its PlayerViewModel. Each injectMembers call fetches one from the
 * stored provider and hands it to the static injectViewModel.
 */
package com.library.media.ui.mini;

import com.library.media.ui.PlayerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MinPlayerFragment_MembersInjector implements MembersInjector<MinPlayerFragment> {
  private final Provider<PlayerViewModel> viewModelProvider;

  public MinPlayerFragment_MembersInjector(Provider<PlayerViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MinPlayerFragment> create(
      Provider<PlayerViewModel> viewModelProvider) {
    return new MinPlayerFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MinPlayerFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Unlike the MaxPlayerFragment injector, this one goes through a setter, so anything
   * setViewModel does also runs during injection.
   */
  public static void injectViewModel(MinPlayerFragment instance, PlayerViewModel viewModel) {
    // Written through the property setter, as Kotlin keeps the viewModel field private.
    instance.setViewModel(viewModel);
  }
}
