/*
 * Declares the single call that injects dependencies into a MaxPlayerFragment.
 */
package com.library.media.ui.max;

public interface MaxPlayerFragment_GeneratedInjector {
  void injectMaxPlayerFragment(MaxPlayerFragment maxPlayerFragment);
}
