/*
 * Declares one method through which a ProgramFragment receives its injected dependencies.
 */
package com.norvotia.voa.ui.presenter.tabs.programs;

public interface ProgramFragment_GeneratedInjector {
  void injectProgramFragment(ProgramFragment programFragment);
}
