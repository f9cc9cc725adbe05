/*
 * Implemented by SingletonC, giving the root component a method that injects VOAApp.
 */
package com.norvotia.voa;

public interface VOAApp_GeneratedInjector {
  void injectVOAApp(VOAApp VOAApp);
}
