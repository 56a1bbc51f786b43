/*
 * Makes ExtractWorkerViewModel available through Hilt's view-model map. KeyModule contributes its
 * class to the key set with a constant true. BindsModule binds the concrete view model as a
 * ViewModel, under the same lazy class key.
 */
package app.ui.screens.extract_worker;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExtractWorkerViewModel_HiltModules {
  private ExtractWorkerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ExtractWorkerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ExtractWorkerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExtractWorkerViewModel viewModel);

    private BindsModule() {
    }
  }
}
