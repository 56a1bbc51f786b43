/*
 * Pairs the lazy class key's name string with a static field of that view model type.
 */
package app.ui.activity;

public final class ActivityMainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ActivityMainViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.activity.ActivityMainViewModel";
}
