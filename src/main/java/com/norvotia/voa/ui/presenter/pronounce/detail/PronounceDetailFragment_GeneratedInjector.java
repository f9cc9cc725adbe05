/*
 * Declares the single hook through which a PronounceDetailFragment receives its dependencies.
 */
package com.norvotia.voa.ui.presenter.pronounce.detail;

public interface PronounceDetailFragment_GeneratedInjector {
  void injectPronounceDetailFragment(PronounceDetailFragment pronounceDetailFragment);
}
