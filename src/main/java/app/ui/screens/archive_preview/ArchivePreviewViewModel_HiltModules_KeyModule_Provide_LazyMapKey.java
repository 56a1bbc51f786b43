/*
 * Keeps the lazy class key's name string beside a static field typed as the preview view model.
 */
package app.ui.screens.archive_preview;

public final class ArchivePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ArchivePreviewViewModel keepFieldType;

  public static String lazyClassKeyName = "app.ui.screens.archive_preview.ArchivePreviewViewModel";
}
