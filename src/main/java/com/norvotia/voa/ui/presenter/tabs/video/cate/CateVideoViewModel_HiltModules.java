/*
 * Registers CateVideoViewModel in two multibindings. The abstract BindsModule maps its fully
 * qualified class name to it in a String-keyed ViewModel map, and KeyModule contributes that same
 * name to a set of strings.
 */
package com.norvotia.voa.ui.presenter.tabs.video.cate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CateVideoViewModel_HiltModules {
  private CateVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.tabs.video.cate.CateVideoViewModel")
    public abstract ViewModel binds(CateVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on binds above, character for character.
      return "com.norvotia.voa.ui.presenter.tabs.video.cate.CateVideoViewModel";
    }
  }
}
