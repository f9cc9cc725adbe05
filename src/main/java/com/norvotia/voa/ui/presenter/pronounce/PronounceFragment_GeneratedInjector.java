/*
 * Declares the hook that injects dependencies into a PronounceFragment instance.
 */
package com.norvotia.voa.ui.presenter.pronounce;

public interface PronounceFragment_GeneratedInjector {
  void injectPronounceFragment(PronounceFragment pronounceFragment);
}
