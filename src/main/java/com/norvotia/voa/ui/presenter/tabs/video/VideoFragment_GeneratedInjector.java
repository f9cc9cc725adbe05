/*
 * Declares one method through which a VideoFragment receives its injected dependencies.
 */
package com.norvotia.voa.ui.presenter.tabs.video;

public interface VideoFragment_GeneratedInjector {
  void injectVideoFragment(VideoFragment videoFragment);
}
