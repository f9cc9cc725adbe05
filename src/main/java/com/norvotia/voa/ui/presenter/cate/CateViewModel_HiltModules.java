/*
 * Registers CateViewModel with Dagger multibindings: BindsModule adds it to a String-keyed map of
 * ViewModel, and KeyModule adds the same class-name string to a set of strings.
 */
package com.norvotia.voa.ui.presenter.cate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CateViewModel_HiltModules {
  private CateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.cate.CateViewModel")
    public abstract ViewModel binds(CateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Kept identical to the @StringKey above, so this key finds the map entry.
      return "com.norvotia.voa.ui.presenter.cate.CateViewModel";
    }
  }
}
