/*
 * Declares one method through which a MoreFragment receives its injected dependencies.
 */
package com.norvotia.voa.ui.presenter.tabs.more;

public interface MoreFragment_GeneratedInjector {
  void injectMoreFragment(MoreFragment moreFragment);
}
