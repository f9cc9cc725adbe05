/*
 * Declares the hook that injects dependencies into a CateFragment instance.
 */
package com.norvotia.voa.ui.presenter.cate;

public interface CateFragment_GeneratedInjector {
  void injectCateFragment(CateFragment cateFragment);
}
