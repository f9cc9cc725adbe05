/*
 * Registers QuizViewModel with the view model multibindings under its fully qualified class name.
 * BindsModule binds the view model into a ViewModel map under that key, and KeyModule contributes
 * the same name to a string set.
 */
package com.norvotia.voa.ui.presenter.quiz;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class QuizViewModel_HiltModules {
  private QuizViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvotia.voa.ui.presenter.quiz.QuizViewModel")
    public abstract ViewModel binds(QuizViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvotia.voa.ui.presenter.quiz.QuizViewModel";
    }
  }
}
