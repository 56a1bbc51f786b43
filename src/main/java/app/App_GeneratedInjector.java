/*
 * Lets the singleton component fill the App object's fields through a single injectApp call.
 */
package app;

public interface App_GeneratedInjector {
  void injectApp(App application);
}
