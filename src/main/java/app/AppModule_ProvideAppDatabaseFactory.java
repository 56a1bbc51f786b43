/*
 * Wraps AppModule.provideAppDatabase as a Dagger factory. create stores the module and a context
 * provider, and get pulls a context on each call and passes it to the static provideAppDatabase,
 * which the component can also call directly. If the module method returns null,
 * checkNotNullFromProvides fails at once, so no null database is ever injected.
 */
package app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the Room database from the application context. The component keeps the result, because
 * the binding is a singleton.
 */
public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> appContextProvider;

  private AppModule_ProvideAppDatabaseFactory(AppModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, appContextProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(AppModule module,
      Provider<Context> appContextProvider) {
    return new AppModule_ProvideAppDatabaseFactory(module, appContextProvider);
  }

  public static AppDatabase provideAppDatabase(AppModule instance, Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(appContext));
  }
}
