/*
 * Registers VideoViewModel in two multibindings. BindsModule adds it to a String-keyed ViewModel
 * map, and KeyModule adds the same key to a String set. Both key texts must stay identical for the
 * set entry to match the map entry.
 */
package com.norvotia.voa.ui.presenter.tabs.video;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VideoViewModel_HiltModules {
  private VideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.tabs.video.VideoViewModel")
    public abstract ViewModel binds(VideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvotia.voa.ui.presenter.tabs.video.VideoViewModel";
    }
  }
}
