/*
 * Registers FavoritesViewModelTwo with Hilt through two Dagger modules. One module binds the class
 * into the view model map, and the other marks its class key as a Hilt view model. Both modules
 * are keyed by class name.
 */
package app.ui.screens.favorites;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoritesViewModelTwo_HiltModules {
  private FavoritesViewModelTwo_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel map under its class key, lazily, so the map entry
     * refers to the class by name.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FavoritesViewModelTwo.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FavoritesViewModelTwo vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence in the key set matters; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FavoritesViewModelTwo.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
