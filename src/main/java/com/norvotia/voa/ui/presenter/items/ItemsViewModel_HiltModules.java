/*
 * Registers ItemsViewModel with Dagger multibindings: BindsModule puts it in a String-keyed map of
 * ViewModel, and KeyModule puts the same class-name string in a set of strings.
 */
package com.norvotia.voa.ui.presenter.items;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ItemsViewModel_HiltModules {
  private ItemsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.items.ItemsViewModel")
    public abstract ViewModel binds(ItemsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Kept identical to the @StringKey above, so this key finds the map entry.
      return "com.norvotia.voa.ui.presenter.items.ItemsViewModel";
    }
  }
}
