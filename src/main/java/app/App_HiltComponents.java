/*
 * Declares the dependency-injection component tree. SingletonC is the root: it holds AppModule and
 * the other app-wide modules and can build ActivityRetainedC and ServiceC. ActivityRetainedC
 * builds ActivityC and ViewModelC, ActivityC builds FragmentC and ViewC, and FragmentC builds
 * ViewWithFragmentC. Each child is reached through a small builder module that binds the child's
 * Builder to the framework builder type, so framework code that asks for the generic builder gets
 * this tree's subcomponent. ViewModel registration is split: KeyModule entries live in
 * ActivityRetainedC and BindsModule entries in ViewModelC.
 */
package app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import app.ui.activity.ActivityMainViewModel_HiltModules;
import app.ui.activity.ActivityMain_GeneratedInjector;
import app.ui.screens.add_to_archive.AddToArchiveViewModel_HiltModules;
import app.ui.screens.archive_preview.ArchivePreviewViewModel_HiltModules;
import app.ui.screens.archiving.ArchivingViewModel_HiltModules;
import app.ui.screens.archiving.choose_folder_dialog.ChooseFolderViewModel_HiltModules;
import app.ui.screens.copy_move.CopyMoveViewModel_HiltModules;
import app.ui.screens.dialogs.file_context_menu.ContextMenuViewModel_HiltModules;
import app.ui.screens.dialogs.share.ShareDialogViewModel_HiltModules;
import app.ui.screens.extract_worker.ExtractWorkerViewModel_HiltModules;
import app.ui.screens.extracting.ExtractingViewModel_HiltModules;
import app.ui.screens.favorites.FavoritesViewModelOne_HiltModules;
import app.ui.screens.favorites.FavoritesViewModelTwo_HiltModules;
import app.ui.screens.favorites.FavoritesViewModel_HiltModules;
import app.ui.screens.home.HomeViewModel_HiltModules;
import app.ui.screens.search.SearchViewModelFirst_HiltModules;
import app.ui.screens.search.SearchViewModelSecond_HiltModules;
import app.ui.screens.search.SearchViewModel_HiltModules;
import app.ui.screens.settings.appearance.SettingsAppearanceViewModel_HiltModules;
import app.ui.screens.settings.settings.SettingsViewModel_HiltModules;
import app.ui.screens.settings.theme.SettingsThemeViewModel_HiltModules;
import app.ui.screens.settings.unarchiving.SettingsUnArchivingViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class App_HiltComponents {
  /**
   * The private constructor means the class only groups the nested component types and cannot be
   * instantiated from outside.
   */
  private App_HiltComponents() {
  }

  /**
   * Registers ActivityC as a child of the component that installs this module (ActivityRetainedC).
   * It binds ActivityC's Builder to ActivityComponentBuilder, so a request for the framework
   * builder creates this ActivityC.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, this makes ActivityRetainedC a child of the root and exposes its
   * Builder as ActivityRetainedComponentBuilder.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Sits between the root and each activity; its scope annotation caches retained-scoped bindings
   * per instance of this component. It installs ActivityModule, so bindings such as
   * NavigationManager are visible to its children ActivityC and ViewModelC. It also lists a
   * KeyModule for 21 ViewModels, and the same 21 appear as BindsModule entries in ViewModelC. A
   * new ViewModel needs an entry in both lists to be found by key and created.
   */
  @Subcomponent(
      modules = {
          ActivityMainViewModel_HiltModules.KeyModule.class,
          ActivityModule.class,
          AddToArchiveViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ArchivePreviewViewModel_HiltModules.KeyModule.class,
          ArchivingViewModel_HiltModules.KeyModule.class,
          ChooseFolderViewModel_HiltModules.KeyModule.class,
          ContextMenuViewModel_HiltModules.KeyModule.class,
          CopyMoveViewModel_HiltModules.KeyModule.class,
          ExtractWorkerViewModel_HiltModules.KeyModule.class,
          ExtractingViewModel_HiltModules.KeyModule.class,
          FavoritesViewModelOne_HiltModules.KeyModule.class,
          FavoritesViewModelTwo_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          SearchViewModelFirst_HiltModules.KeyModule.class,
          SearchViewModelSecond_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingsAppearanceViewModel_HiltModules.KeyModule.class,
          SettingsThemeViewModel_HiltModules.KeyModule.class,
          SettingsUnArchivingViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          ShareDialogViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The Builder the framework reaches through ActivityRetainedComponentBuilder; it adds no
    // methods of its own.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC, so services get ServiceC children built from the root graph.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root component holding AppModule (archive, DAO, preference and service bindings), the
   * application context, DataStoreModule and the WorkManager worker factory module. It implements
   * App_GeneratedInjector so it can fill App's fields, and it exposes builder entry points for the
   * retained-activity and service children. It is marked with both the jakarta and javax Singleton
   * annotations, so bindings scoped with either one are cached here.
   */
  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          DataStoreModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Makes ViewWithFragmentC a child of FragmentC, which installs this module.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so views attached to an activity get ViewC children.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Per-fragment component under ActivityC. It supplies the fragment's default ViewModel factories
   * and can build ViewWithFragmentC for views inside the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Per-activity component under ActivityRetainedC. It injects ActivityMain, supplies the default
   * ViewModel factories and the activity creator entry point, and builds FragmentC and ViewC
   * children. It installs no app modules of its own, so app bindings reach it from SingletonC and
   * ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityMain_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * One instance serves each ViewModel creation. Each BindsModule adds one ViewModel to the map
   * that HiltViewModelFactory reads, and a lookup succeeds only for classes also named by the
   * KeyModule set in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ActivityMainViewModel_HiltModules.BindsModule.class,
          AddToArchiveViewModel_HiltModules.BindsModule.class,
          ArchivePreviewViewModel_HiltModules.BindsModule.class,
          ArchivingViewModel_HiltModules.BindsModule.class,
          ChooseFolderViewModel_HiltModules.BindsModule.class,
          ContextMenuViewModel_HiltModules.BindsModule.class,
          CopyMoveViewModel_HiltModules.BindsModule.class,
          ExtractWorkerViewModel_HiltModules.BindsModule.class,
          ExtractingViewModel_HiltModules.BindsModule.class,
          FavoritesViewModelOne_HiltModules.BindsModule.class,
          FavoritesViewModelTwo_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          SearchViewModelFirst_HiltModules.BindsModule.class,
          SearchViewModelSecond_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingsAppearanceViewModel_HiltModules.BindsModule.class,
          SettingsThemeViewModel_HiltModules.BindsModule.class,
          SettingsUnArchivingViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          ShareDialogViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs no modules, so a service sees only the bindings inherited from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Installs no modules; it uses only bindings from FragmentC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installs no modules; it uses only bindings from ActivityC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }
}
