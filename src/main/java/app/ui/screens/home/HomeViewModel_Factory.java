/*
 * Builds HomeViewModel instances for Dagger's dependency graph. create stores six providers
 * without calling any of them. Each get call then asks every provider for a value, in
 * constructor-parameter order, and passes the values to newInstance, which calls the HomeViewModel
 * constructor. Nothing is cached, so every get returns a new view model; whether its dependencies
 * are shared depends on the providers passed in.
 */
package app.ui.screens.home;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.file.SelectionService;
import app.pref.ArchiverPreferences;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Providers are kept instead of values, so each dependency is resolved only when get runs, not
   * when the factory is built.
   */
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<ArchiverPreferences> archiverPreferencesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DriveManager> driveManagerProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so a factory can only be obtained through create; the field order follows the
   * HomeViewModel constructor.
   */
  private HomeViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider,
      Provider<Application> applicationProvider, Provider<DriveManager> driveManagerProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.archiverPreferencesProvider = archiverPreferencesProvider;
    this.applicationProvider = applicationProvider;
    this.driveManagerProvider = driveManagerProvider;
    this.selectionServiceProvider = selectionServiceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each provider is queried once per call, left to right, so any provider that creates objects
    // does so in this order.
    return newInstance(navigationManagerProvider.get(), archiverPreferencesProvider.get(), applicationProvider.get(), driveManagerProvider.get(), selectionServiceProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point for wiring; it only stores the providers and resolves nothing.
   */
  public static HomeViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ArchiverPreferences> archiverPreferencesProvider,
      Provider<Application> applicationProvider, Provider<DriveManager> driveManagerProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new HomeViewModel_Factory(navigationManagerProvider, archiverPreferencesProvider, applicationProvider, driveManagerProvider, selectionServiceProvider, savedStateHandleProvider);
  }

  /**
   * Can be called directly to build a HomeViewModel from values that are already resolved,
   * bypassing the providers.
   */
  public static HomeViewModel newInstance(NavigationManager navigationManager,
      ArchiverPreferences archiverPreferences, Application application,
      DriveManager driveManager, SelectionService selectionService,
      SavedStateHandle savedStateHandle) {
    return new HomeViewModel(navigationManager, archiverPreferences, application, driveManager, selectionService, savedStateHandle);
  }
}
