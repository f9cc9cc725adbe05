/*
 * Exposes the CateVideoViewModel key string from KeyModule.provide as a factory. create always
 * returns the one shared instance held by InstanceHolder, which the JVM initializes on first
 * access. get delegates to the static provide, which takes no inputs, so one factory can serve
 * every caller.
 */
package com.norvotia.voa.ui.presenter.tabs.video.cate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CateVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CateVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CateVideoViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CateVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CateVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
