/*
 * Supplies a TabsFragment with a Search object taken from a provider. create wraps the provider in
 * an injector and injectMembers applies it. The static injectSearch can also be called directly
 * with a Search already in hand.
 */
package com.norvotia.voa.ui.presenter.tabs;

import com.norvotia.voa.helper.Search;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TabsFragment_MembersInjector implements MembersInjector<TabsFragment> {
  private final Provider<Search> searchProvider;

  public TabsFragment_MembersInjector(Provider<Search> searchProvider) {
    this.searchProvider = searchProvider;
  }

  public static MembersInjector<TabsFragment> create(Provider<Search> searchProvider) {
    return new TabsFragment_MembersInjector(searchProvider);
  }

  @Override
  public void injectMembers(TabsFragment instance) {
    // The provider is asked anew on each injection, so whether fragments share one Search depends
    // on its scope.
    injectSearch(instance, searchProvider.get());
  }

  // Written through the property setter, as Kotlin keeps the search field private.
  public static void injectSearch(TabsFragment instance, Search search) {
    instance.setSearch(search);
  }
}
