/*
 * Registers PronounceDetailViewModel with the view model multibindings under its fully qualified
 * class name. BindsModule puts the view model into a map of ViewModel keyed by that name, and
 * KeyModule adds the same name to a set of strings.
 */
package com.norvotia.voa.ui.presenter.pronounce.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PronounceDetailViewModel_HiltModules {
  private PronounceDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.pronounce.detail.PronounceDetailViewModel")
    public abstract ViewModel binds(PronounceDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvotia.voa.ui.presenter.pronounce.detail.PronounceDetailViewModel";
    }
  }
}
