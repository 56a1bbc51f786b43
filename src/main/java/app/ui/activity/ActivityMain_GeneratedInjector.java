/*
 * Declares the single method through which an ActivityMain receives its injected fields.
 */
package app.ui.activity;

public interface ActivityMain_GeneratedInjector {
  void injectActivityMain(ActivityMain activityMain);
}
