/*
 * Builds SettingsUnArchivingViewModel objects for Dagger from a single NavigationManager provider.
 * get reads the provider and passes the value to newInstance, which calls the constructor. The
 * constructor is private, so create is the only way to get a factory.
 */
package app.ui.screens.settings.unarchiving;

import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsUnArchivingViewModel_Factory implements Factory<SettingsUnArchivingViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private SettingsUnArchivingViewModel_Factory(
      Provider<NavigationManager> navigationManagerProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
  }

  @Override
  public SettingsUnArchivingViewModel get() {
    // The provider is read on every call; whether the NavigationManager is shared depends on its
    // binding.
    return newInstance(navigationManagerProvider.get());
  }

  public static SettingsUnArchivingViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider) {
    return new SettingsUnArchivingViewModel_Factory(navigationManagerProvider);
  }

  /**
   * Static, so a caller that already has a NavigationManager can build the view model without a
   * provider.
   */
  public static SettingsUnArchivingViewModel newInstance(NavigationManager navigationManager) {
    return new SettingsUnArchivingViewModel(navigationManager);
  }
}
