/*
 * Registers VideoPlayerModel in two multibindings. BindsModule places it under its fully qualified
 * class name in a String-keyed ViewModel map, and KeyModule adds that name to a String set.
 */
package com.norvotia.voa.ui.presenter.tabs.video.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VideoPlayerModel_HiltModules {
  private VideoPlayerModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.tabs.video.player.VideoPlayerModel")
    public abstract ViewModel binds(VideoPlayerModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds above exactly, or the entries will not line up.
      return "com.norvotia.voa.ui.presenter.tabs.video.player.VideoPlayerModel";
    }
  }
}
