/*
 * Builds SettingsAppearanceViewModel objects for Dagger. The factory keeps a NavigationManager
 * provider and an Application provider. On each get call it asks both providers for a value and
 * passes the results to newInstance, which calls the constructor. The constructor is private, so
 * create is the only way to get a factory.
 */
package app.ui.screens.settings.appearance;

import android.app.Application;

import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsAppearanceViewModel_Factory implements Factory<SettingsAppearanceViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private SettingsAppearanceViewModel_Factory(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SettingsAppearanceViewModel get() {
    // Both providers are read on every call, so whether two view models share these dependencies
    // depends on how they are bound elsewhere.
    return newInstance(navigationManagerProvider.get(), applicationProvider.get());
  }

  public static SettingsAppearanceViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider) {
    return new SettingsAppearanceViewModel_Factory(navigationManagerProvider, applicationProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model directly without
   * providers.
   */
  public static SettingsAppearanceViewModel newInstance(NavigationManager navigationManager,
      Application application) {
    return new SettingsAppearanceViewModel(navigationManager, application);
  }
}
