/*
 * Declares the single hook through which a QuizFragment receives its dependencies.
 */
package com.norvotia.voa.ui.presenter.quiz;

public interface QuizFragment_GeneratedInjector {
  void injectQuizFragment(QuizFragment quizFragment);
}
