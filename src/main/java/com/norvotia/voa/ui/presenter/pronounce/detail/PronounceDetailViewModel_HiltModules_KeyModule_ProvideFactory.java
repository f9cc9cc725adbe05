/*
 * Exposes KeyModule's view model key string as a Factory. get and the static provide both return
 * that string after a non-null check.
 */
package com.norvotia.voa.ui.presenter.pronounce.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PronounceDetailViewModel_HiltModules.KeyModule.provide());
  }

  // Initialized on the first call to create, so the single shared instance is built lazily and
  // only once, under the JVM's class-initialization guarantee.
  private static final class InstanceHolder {
    private static final PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
