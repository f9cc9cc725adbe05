/*
 * Gives a MaxPlayerFragment its PlayerViewModel. Each injectMembers call takes a view model from
 * the stored provider and passes it to the static injectViewModel.
 */
package com.library.media.ui.max;

import com.library.media.ui.PlayerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaxPlayerFragment_MembersInjector implements MembersInjector<MaxPlayerFragment> {
  private final Provider<PlayerViewModel> viewModelProvider;

  public MaxPlayerFragment_MembersInjector(Provider<PlayerViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MaxPlayerFragment> create(
      Provider<PlayerViewModel> viewModelProvider) {
    return new MaxPlayerFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MaxPlayerFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MaxPlayerFragment instance, PlayerViewModel viewModel) {
    // The field is written directly, so it must be visible in this package, and injecting again
    // replaces the earlier view model.
    instance.viewModel = viewModel;
  }
}
