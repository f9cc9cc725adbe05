package com.norvotia.voa.ui.presenter.tabs.video.cate;

/**
 * Declares one method through which a CateVideoFragment receives its injected dependencies.
 */
public interface CateVideoFragment_GeneratedInjector {
  void injectCateVideoFragment(CateVideoFragment cateVideoFragment);
}
