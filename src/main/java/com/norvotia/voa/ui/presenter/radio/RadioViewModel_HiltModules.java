/*
 * Registers RadioViewModel with the view model multibindings under its fully qualified class name.
 * BindsModule binds the view model into a ViewModel map with that string key, and KeyModule adds
 * the identical string to a set.
 */
package com.norvotia.voa.ui.presenter.radio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RadioViewModel_HiltModules {
  private RadioViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.radio.RadioViewModel")
    public abstract ViewModel binds(RadioViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvotia.voa.ui.presenter.radio.RadioViewModel";
    }
  }
}
