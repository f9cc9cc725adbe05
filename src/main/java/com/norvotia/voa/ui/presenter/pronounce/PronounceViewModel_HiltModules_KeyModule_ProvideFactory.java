/*
 * Exposes the PronounceViewModel key string from KeyModule as a Factory; create() returns one
 * shared instance held lazily in InstanceHolder, and both get() and provide() yield the same
 * checked string.
 */
package com.norvotia.voa.ui.presenter.pronounce;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PronounceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PronounceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key comes back null.
    return Preconditions.checkNotNullFromProvides(PronounceViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PronounceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PronounceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
