/*
 * Holds the class name string that serves as this binding's lazy map key.
 */
package app.ui.screens.extract_worker;

public final class ExtractWorkerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.ui.screens.extract_worker.ExtractWorkerViewModel";

  static ExtractWorkerViewModel keepFieldType;
}
