/*
 * Declares the hook that injects dependencies into a ContentFragment instance.
 */
package com.norvotia.voa.ui.presenter.content;

public interface ContentFragment_GeneratedInjector {
  void injectContentFragment(ContentFragment contentFragment);
}
