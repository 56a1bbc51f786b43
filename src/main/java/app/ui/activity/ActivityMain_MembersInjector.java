/*
 * Fills ActivityMain's five injectable fields from Dagger providers. create() wraps the providers,
 * and injectMembers fetches one value from each and hands it to the matching static inject method.
 * Each of those methods writes the field directly, so the fields must be reachable from this
 * package. The static methods can also be called alone to set a single field.
 */
package app.ui.activity;

import app.file.SelectionService;
import app.pref.ArchiverPreferences;
import app.ui.navigation.NavigationManager;
import app.ui.screens.home.DriveManager;
import app.worker.extract.ExtractService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ActivityMain_MembersInjector implements MembersInjector<ActivityMain> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<ExtractService> extractServiceProvider;

  /**
   * Supplies the value stored in the activity's dataPref field, which is typed as
   * ArchiverPreferences.
   */
  private final Provider<ArchiverPreferences> dataPrefProvider;

  private final Provider<DriveManager> driveManagerProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  private ActivityMain_MembersInjector(Provider<NavigationManager> navigationManagerProvider,
      Provider<ExtractService> extractServiceProvider,
      Provider<ArchiverPreferences> dataPrefProvider,
      Provider<DriveManager> driveManagerProvider,
      Provider<SelectionService> selectionServiceProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.extractServiceProvider = extractServiceProvider;
    this.dataPrefProvider = dataPrefProvider;
    this.driveManagerProvider = driveManagerProvider;
    this.selectionServiceProvider = selectionServiceProvider;
  }

  @Override
  public void injectMembers(ActivityMain instance) {
    injectNavigationManager(instance, navigationManagerProvider.get());
    injectExtractService(instance, extractServiceProvider.get());
    injectDataPref(instance, dataPrefProvider.get());
    injectDriveManager(instance, driveManagerProvider.get());
    injectSelectionService(instance, selectionServiceProvider.get());
  }

  /**
   * Returns the injector typed as a MembersInjector. Because the constructor is private, this is
   * the only way to build one.
   */
  public static MembersInjector<ActivityMain> create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ExtractService> extractServiceProvider,
      Provider<ArchiverPreferences> dataPrefProvider, Provider<DriveManager> driveManagerProvider,
      Provider<SelectionService> selectionServiceProvider) {
    return new ActivityMain_MembersInjector(navigationManagerProvider, extractServiceProvider, dataPrefProvider, driveManagerProvider, selectionServiceProvider);
  }

  /**
   * Assigns without a null check, so whatever value is passed, including null, lands in the field.
   */
  public static void injectNavigationManager(ActivityMain instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }

  public static void injectExtractService(ActivityMain instance, ExtractService extractService) {
    instance.extractService = extractService;
  }

  public static void injectDataPref(ActivityMain instance, ArchiverPreferences dataPref) {
    instance.dataPref = dataPref;
  }

  public static void injectDriveManager(ActivityMain instance, DriveManager driveManager) {
    instance.driveManager = driveManager;
  }

  public static void injectSelectionService(ActivityMain instance,
      SelectionService selectionService) {
    instance.selectionService = selectionService;
  }
}
