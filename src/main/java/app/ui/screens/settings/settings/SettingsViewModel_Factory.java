/*
 * Builds SettingsViewModel objects for Dagger from four providers: NavigationManager, Application,
 * DriveManager and ArchiverPreferences. Each get call reads every provider once and passes the
 * four results to newInstance in constructor order. newInstance is the one place that calls the
 * SettingsViewModel constructor. The constructor is private, so a factory can only come from
 * create.
 */
package app.ui.screens.settings.settings;

import android.app.Application;

import app.pref.ArchiverPreferences;
import app.ui.navigation.NavigationManager;
import app.ui.screens.home.DriveManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DriveManager> driveManagerProvider;

  private final Provider<ArchiverPreferences> archiverPreferencesProvider;

  /**
   * Only create calls this, and it copies the four providers into final fields that never change
   * after that.
   */
  private SettingsViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider, Provider<DriveManager> driveManagerProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
    this.driveManagerProvider = driveManagerProvider;
    this.archiverPreferencesProvider = archiverPreferencesProvider;
  }

  @Override
  public SettingsViewModel get() {
    // A fresh value is asked of each provider on every call. Whether the DriveManager or the
    // preferences are shared between view models depends on their bindings, not on this factory.
    return newInstance(navigationManagerProvider.get(), applicationProvider.get(),
        driveManagerProvider.get(), archiverPreferencesProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider, Provider<DriveManager> driveManagerProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider) {
    return new SettingsViewModel_Factory(navigationManagerProvider, applicationProvider, driveManagerProvider, archiverPreferencesProvider);
  }

  /**
   * Static, so callers that already hold all four dependencies can build the view model directly
   * without providers.
   */
  public static SettingsViewModel newInstance(NavigationManager navigationManager,
      Application application, DriveManager driveManager, ArchiverPreferences archiverPreferences) {
    return new SettingsViewModel(navigationManager, application, driveManager, archiverPreferences);
  }
}
