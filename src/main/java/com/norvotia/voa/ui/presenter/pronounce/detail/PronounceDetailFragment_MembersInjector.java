/*
 * Sets a PronounceDetailFragment's miniPlayer field to a PlayerViewModel taken from a provider.
 * create builds the injector and injectMembers applies it, while injectMiniPlayer can also be
 * called on its own with a view model already in hand.
 */
package com.norvotia.voa.ui.presenter.pronounce.detail;

import com.library.media.ui.PlayerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PronounceDetailFragment_MembersInjector implements MembersInjector<PronounceDetailFragment> {
  private final Provider<PlayerViewModel> miniPlayerProvider;

  public PronounceDetailFragment_MembersInjector(Provider<PlayerViewModel> miniPlayerProvider) {
    this.miniPlayerProvider = miniPlayerProvider;
  }

  public static MembersInjector<PronounceDetailFragment> create(
      Provider<PlayerViewModel> miniPlayerProvider) {
    return new PronounceDetailFragment_MembersInjector(miniPlayerProvider);
  }

  @Override
  public void injectMembers(PronounceDetailFragment instance) {
    // The provider is queried on every call, so whether fragments share one PlayerViewModel
    // depends on that provider's scope.
    injectMiniPlayer(instance, miniPlayerProvider.get());
  }

  public static void injectMiniPlayer(PronounceDetailFragment instance, PlayerViewModel miniPlayer) {
    instance.miniPlayer = miniPlayer;
  }
}
