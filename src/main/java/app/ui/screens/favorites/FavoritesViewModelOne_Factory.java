/*
 * Builds FavoritesViewModelOne instances from five providers. create stores the providers, and
 * get() resolves them in constructor order and hands the results to newInstance. No provider is
 * touched until get() runs.
 */
package app.ui.screens.favorites;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.file.SelectionService;
import app.room.HistoryDao;
import app.ui.navigation.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FavoritesViewModelOne_Factory implements Factory<FavoritesViewModelOne> {
  // Providers are kept rather than values, so each get() call asks them afresh.
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SelectionService> selectionServiceProvider;

  private final Provider<HistoryDao> historyDaoProvider;

  // Private, so instances come through create; null providers are not rejected here and only fail
  // when get() calls them.
  private FavoritesViewModelOne_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<HistoryDao> historyDaoProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationProvider = applicationProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.selectionServiceProvider = selectionServiceProvider;
    this.historyDaoProvider = historyDaoProvider;
  }

  // Builds a new FavoritesViewModelOne on every call; whether the dependencies are shared between
  // calls depends on each provider's binding.
  @Override
  public FavoritesViewModelOne get() {
    return newInstance(navigationManagerProvider.get(), applicationProvider.get(), savedStateHandleProvider.get(), selectionServiceProvider.get(), historyDaoProvider.get());
  }

  public static FavoritesViewModelOne_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SelectionService> selectionServiceProvider,
      Provider<HistoryDao> historyDaoProvider) {
    return new FavoritesViewModelOne_Factory(navigationManagerProvider, applicationProvider, savedStateHandleProvider, selectionServiceProvider, historyDaoProvider);
  }

  // Calls the constructor directly with ready instances, passing the arguments in the same order
  // they arrive.
  public static FavoritesViewModelOne newInstance(NavigationManager navigationManager,
      Application application, SavedStateHandle savedStateHandle,
      SelectionService selectionService, HistoryDao historyDao) {
    return new FavoritesViewModelOne(navigationManager, application, savedStateHandle, selectionService, historyDao);
  }
}
