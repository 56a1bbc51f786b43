package app

import app.ui.navigation.NavigationManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.scopes.ActivityRetainedScoped
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
class ActivityModule {

    /**
     * One per activity, kept across configuration changes: ActivityMain and every view model of
     * that activity share it.
     */
    @Provides @ActivityRetainedScoped
    fun providesNavigationManager() =
        NavigationManager()
}
