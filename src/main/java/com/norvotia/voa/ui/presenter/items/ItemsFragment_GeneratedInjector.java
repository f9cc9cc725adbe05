/*
 * Declares the hook that injects dependencies into an ItemsFragment instance.
 */
package com.norvotia.voa.ui.presenter.items;

public interface ItemsFragment_GeneratedInjector {
  void injectItemsFragment(ItemsFragment itemsFragment);
}
