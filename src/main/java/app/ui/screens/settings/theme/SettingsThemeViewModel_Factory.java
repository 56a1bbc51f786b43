/*
 * Builds SettingsThemeViewModel objects for Dagger from a single ArchiverPreferences provider. get
 * reads the provider and passes the value to newInstance. create wraps a provider in a new
 * factory.
 */
package app.ui.screens.settings.theme;

import app.pref.ArchiverPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsThemeViewModel_Factory implements Factory<SettingsThemeViewModel> {
  private final Provider<ArchiverPreferences> prefProvider;

  private SettingsThemeViewModel_Factory(Provider<ArchiverPreferences> prefProvider) {
    this.prefProvider = prefProvider;
  }

  @Override
  public SettingsThemeViewModel get() {
    // The provider is read on every call, so whether two view models share the preferences depends
    // on how that binding is scoped.
    return newInstance(prefProvider.get());
  }

  public static SettingsThemeViewModel_Factory create(Provider<ArchiverPreferences> prefProvider) {
    return new SettingsThemeViewModel_Factory(prefProvider);
  }

  public static SettingsThemeViewModel newInstance(ArchiverPreferences pref) {
    return new SettingsThemeViewModel(pref);
  }
}
