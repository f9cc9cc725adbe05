/*
 * Builds Search with its no-argument constructor; create() hands out one shared factory held
 * lazily in InstanceHolder, while every get() makes a new Search.
 */
package com.norvotia.voa.helper;

import dagger.internal.Factory;

public final class Search_Factory implements Factory<Search> {
  @Override
  public Search get() {
    return newInstance();
  }

  public static Search_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Search newInstance() {
    return new Search();
  }

  private static final class InstanceHolder {
    private static final Search_Factory INSTANCE = new Search_Factory();
  }
}
