/*
 * Builds ActivityMainViewModel instances for Dagger. The factory holds two providers, and each
 * get() call pulls a NavigationManager and an Application from them and passes both to
 * newInstance, which calls the constructor. The constructor is private, so callers obtain the
 * factory only through create.
 */
package app.ui.activity;

import android.app.Application;

import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityMainViewModel_Factory implements Factory<ActivityMainViewModel> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private ActivityMainViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ActivityMainViewModel get() {
    // Both providers are queried on every call, so each get() builds a new view model and nothing
    // is cached in this factory.
    return newInstance(navigationManagerProvider.get(), applicationProvider.get());
  }

  public static ActivityMainViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider) {
    return new ActivityMainViewModel_Factory(navigationManagerProvider, applicationProvider);
  }

  public static ActivityMainViewModel newInstance(NavigationManager navigationManager,
      Application application) {
    return new ActivityMainViewModel(navigationManager, application);
  }
}
