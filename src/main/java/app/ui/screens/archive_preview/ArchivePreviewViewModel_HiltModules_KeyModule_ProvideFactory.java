/*
 * Supplies KeyModule's boolean value as a Factory: get() and provide() both forward to
 * KeyModule.provide(). create() returns one shared instance, which the nested holder class builds
 * the first time it is accessed.
 */
package app.ui.screens.archive_preview;

import dagger.internal.Factory;

public final class ArchivePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchivePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchivePreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArchivePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchivePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
