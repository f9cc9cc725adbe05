/*
 * Declares the single hook through which a RadioActivity receives its dependencies.
 */
package com.norvotia.voa.ui.presenter.radio;

public interface RadioActivity_GeneratedInjector {
  void injectRadioActivity(RadioActivity radioActivity);
}
