/*
 * Exposes the CateViewModel key string from KeyModule as a Factory; create() returns one shared
 * instance held lazily in InstanceHolder, and both get() and provide() return the same checked
 * string.
 */
package com.norvotia.voa.ui.presenter.cate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key comes back null.
    return Preconditions.checkNotNullFromProvides(CateViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
