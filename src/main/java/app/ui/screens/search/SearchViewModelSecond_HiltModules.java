/*
 * Adds SearchViewModelSecond to Hilt's view-model maps. BindsModule exposes the instance under the
 * ViewModel type, and KeyModule places its class in the key set; both entries share one class key.
 */
package app.ui.screens.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchViewModelSecond_HiltModules {
  private SearchViewModelSecond_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Needs no body; the concrete binding for SearchViewModelSecond supplies the instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SearchViewModelSecond.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SearchViewModelSecond vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchViewModelSecond.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Constant true; only the key's presence in the set carries meaning.
      return true;
    }
  }
}
