/*
 * Builds a ChooseFolderViewModel from a NavigationManager and the Application, reached through
 * providers that are passed once to create. Each get call reads both providers again and hands the
 * values to newInstance, so every call yields a new view model.
 */
package app.ui.screens.archiving.choose_folder_dialog;

import android.app.Application;

import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChooseFolderViewModel_Factory implements Factory<ChooseFolderViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  /**
   * The constructor is private, so the only route to an instance is create.
   */
  private ChooseFolderViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChooseFolderViewModel get() {
    return newInstance(navigationManagerProvider.get(), applicationProvider.get());
  }

  public static ChooseFolderViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider) {
    return new ChooseFolderViewModel_Factory(navigationManagerProvider, applicationProvider);
  }

  public static ChooseFolderViewModel newInstance(NavigationManager navigationManager,
      Application application) {
    // This is the single call site of the ChooseFolderViewModel constructor; get also goes through
    // here.
    return new ChooseFolderViewModel(navigationManager, application);
  }
}
