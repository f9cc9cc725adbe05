/*
 * Registers ContentViewModel with Dagger multibindings: BindsModule places it in a String-keyed
 * map of ViewModel, and KeyModule places the same class-name string in a set of strings.
 */
package com.norvotia.voa.ui.presenter.content;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ContentViewModel_HiltModules {
  private ContentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.content.ContentViewModel")
    public abstract ViewModel binds(ContentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the @StringKey in BindsModule, so this key finds that map entry.
      return "com.norvotia.voa.ui.presenter.content.ContentViewModel";
    }
  }
}
