package app

import app.ui.navigation.NavigationManager
import dagger.Module
import dagger.Provides

@Module
class ActivityModule {

    /**
     * Unscoped, so Dagger builds a new NavigationManager for every injection.
     */
    @Provides
    fun providesNavigationManager() =
        NavigationManager()
}
