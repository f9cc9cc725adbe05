/*
 * Declares the single call that injects dependencies into a MinPlayerFragment.
 */
package com.library.media.ui.mini;

public interface MinPlayerFragment_GeneratedInjector {
  void injectMinPlayerFragment(MinPlayerFragment minPlayerFragment);
}
