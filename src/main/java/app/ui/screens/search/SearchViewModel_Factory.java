/*
 * Builds SearchViewModel instances for Dagger. create stores three providers, and each get call
 * resolves the navigation manager, application and selection service in that order. get then
 * passes these values to newInstance, which calls the constructor. No instance is cached, so each
 * get makes a new one.
 */
package app.ui.screens.search;

import android.app.Application;

import app.file.SelectionService;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Held as providers so resolution waits until get is called.
   */
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  /**
   * Private; create is the only way to obtain a factory.
   */
  private SearchViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<SelectionService> selectionServiceProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
    this.selectionServiceProvider = selectionServiceProvider;
  }

  @Override
  public SearchViewModel get() {
    // The argument order matches newInstance's parameters one for one.
    return newInstance(navigationManagerProvider.get(), applicationProvider.get(), selectionServiceProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<SelectionService> selectionServiceProvider) {
    return new SearchViewModel_Factory(navigationManagerProvider, applicationProvider, selectionServiceProvider);
  }

  /**
   * Builds the view model directly from resolved values, bypassing the providers.
   */
  public static SearchViewModel newInstance(NavigationManager navigationManager,
      Application application, SelectionService selectionService) {
    return new SearchViewModel(navigationManager, application, selectionService);
  }
}
