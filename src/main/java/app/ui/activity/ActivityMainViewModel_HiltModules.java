package app.ui.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Keys ActivityMainViewModel by class into the view-model map. The outer class only groups modules
 * and cannot be instantiated.
 */
public final class ActivityMainViewModel_HiltModules {
  private ActivityMainViewModel_HiltModules() { }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() { }

    @Binds
    @IntoMap
    @LazyClassKey(ActivityMainViewModel.class)
    public abstract ViewModel binds(ActivityMainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() { }

    @Provides
    @IntoMap
    @LazyClassKey(ActivityMainViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
