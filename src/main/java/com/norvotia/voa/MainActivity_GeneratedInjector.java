/*
 * Implemented by ActivityC, which thereby offers a method injecting MainActivity.
 */
package com.norvotia.voa;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
