/*
 * Declares the single hook through which a HomeFragment receives its dependencies.
 */
package com.norvotia.voa.ui.presenter.tabs.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
