/*
 * Declares the single hook through which a TabsFragment receives its dependencies.
 */
package com.norvotia.voa.ui.presenter.tabs;

public interface TabsFragment_GeneratedInjector {
  void injectTabsFragment(TabsFragment tabsFragment);
}
