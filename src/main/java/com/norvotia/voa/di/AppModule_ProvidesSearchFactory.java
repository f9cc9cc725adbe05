/*
 * Supplies Search objects to Dagger by asking an AppModule's getSearch, with no caching, so each
 * get() returns whatever getSearch gives on that call.
 */
package com.norvotia.voa.di;

import com.norvotia.voa.helper.Search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesSearchFactory implements Factory<Search> {
  private final AppModule module;

  public AppModule_ProvidesSearchFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Search get() {
    // Goes through the static providesSearch, so both paths share the same null check.
    return providesSearch(module);
  }

  public static AppModule_ProvidesSearchFactory create(AppModule module) {
    return new AppModule_ProvidesSearchFactory(module);
  }

  public static Search providesSearch(AppModule instance) {
    // checkNotNullFromProvides throws if getSearch returns null, so an injected Search is
    // never null.
    return Preconditions.checkNotNullFromProvides(instance.getSearch());
  }
}
