/*
 * Declares the component tree of the app's dependency graph: SingletonC is the root, and each
 * builder module, by naming a subcomponent, makes it a child of whichever component installs that
 * module. Following those installs gives SingletonC over ActivityRetainedC and ServiceC,
 * ActivityRetainedC over ActivityC and ViewModelC, ActivityC over FragmentC and ViewC, and
 * FragmentC over ViewWithFragmentC. A child sees every binding of its ancestors, so repositories
 * and use cases bound at the root reach view models, activities, fragments and services.
 * Components expose inject methods through the injector interfaces they implement, plus framework
 * entry points for fetching child builders.
 */
package com.norvotia.voa;

import com.app.module.data.di.DatabaseModule;
import com.app.module.data.di.LocalDataModule;
import com.app.module.data.di.NetworkModule;
import com.app.module.data.di.RemoteDataModule;
import com.app.module.data.di.RepositoryModule;
import com.app.module.domain.di.UseCaseModule;
import com.norvotia.voa.di.AppModule;
import com.norvotia.voa.ui.presenter.cate.CateFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.cate.CateViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.content.ContentFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.content.ContentViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.items.ItemsFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.items.ItemsViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.pronounce.PronounceFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.pronounce.PronounceViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.pronounce.detail.PronounceDetailFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.pronounce.detail.PronounceDetailViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.quiz.QuizFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.quiz.QuizViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.radio.RadioActivity_GeneratedInjector;
import com.norvotia.voa.ui.presenter.radio.RadioViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.tabs.TabsFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.tabs.home.HomeFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.tabs.home.HomeViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.tabs.more.MoreFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.tabs.programs.ProgramFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.tabs.video.VideoFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.tabs.video.VideoViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.tabs.video.cate.CateVideoFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.tabs.video.cate.CateVideoViewModel_HiltModules;
import com.norvotia.voa.ui.presenter.tabs.video.player.VideoPlayerFragment_GeneratedInjector;
import com.norvotia.voa.ui.presenter.tabs.video.player.VideoPlayerModel_HiltModules;
import com.library.media.di.MediaModule;
import com.library.media.service.MediaDownloadService_GeneratedInjector;
import com.library.media.service.PlaybackService_GeneratedInjector;
import com.library.media.ui.PlayerViewModel_HiltModules;
import com.library.media.ui.max.MaxPlayerFragment_GeneratedInjector;
import com.library.media.ui.mini.MinPlayerFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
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
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a container for the nested types; the private constructor means no instance of it
 * is ever created.
 */
public final class VOAApp_HiltComponents {
  private VOAApp_HiltComponents() {
  }

  /**
   * Leaf component under FragmentC for views tied to a fragment; it installs no modules and has no
   * inject methods, so it only sees bindings inherited from FragmentC and above.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * The framework reaches this builder through the generic ViewWithFragmentComponentBuilder
     * type, which ViewWithFragmentCBuilderModule binds to it; every Builder below follows the same
     * pattern.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component: each injector interface it implements contributes one inject method
   * for a fragment, including the max and mini player fragments from the media library, and
   * installing ViewWithFragmentCBuilderModule makes ViewWithFragmentC its child. A fragment whose
   * injector interface is absent from this list gets no inject method here.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements CateFragment_GeneratedInjector,
      ContentFragment_GeneratedInjector, ItemsFragment_GeneratedInjector,
      PronounceFragment_GeneratedInjector, PronounceDetailFragment_GeneratedInjector,
      QuizFragment_GeneratedInjector, TabsFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector, MoreFragment_GeneratedInjector,
      ProgramFragment_GeneratedInjector, VideoFragment_GeneratedInjector,
      CateVideoFragment_GeneratedInjector, VideoPlayerFragment_GeneratedInjector,
      MaxPlayerFragment_GeneratedInjector, MinPlayerFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Obtained from ActivityC through FragmentComponentBuilderEntryPoint, which returns the
     * FragmentComponentBuilder that FragmentCBuilderModule binds to this interface.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View-level component under ActivityC; like ViewWithFragmentC it adds no modules or injectors
   * of its own and relies on inherited bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * View model component, a child of ActivityRetainedC. Each BindsModule here pairs with the same
   * view model's KeyModule on ActivityRetainedC, and the two lists name the same view models;
   * ViewModelFactoriesEntryPoint lets the view model factory read these bindings out of a built
   * instance of this component.
   */
  @Subcomponent(
      modules = {
          CateVideoViewModel_HiltModules.BindsModule.class,
          CateViewModel_HiltModules.BindsModule.class,
          ContentViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          ItemsViewModel_HiltModules.BindsModule.class,
          PlayerViewModel_HiltModules.BindsModule.class,
          PronounceDetailViewModel_HiltModules.BindsModule.class,
          PronounceViewModel_HiltModules.BindsModule.class,
          QuizViewModel_HiltModules.BindsModule.class,
          RadioViewModel_HiltModules.BindsModule.class,
          VideoPlayerModel_HiltModules.BindsModule.class,
          VideoViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder in ViewModelCBuilderModule, which only ActivityRetainedC
    // installs, so new instances are always built from that parent.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component below ActivityRetainedC: it injects MainActivity and RadioActivity,
   * installs the builder modules that make FragmentC and ViewC its children, and implements the
   * entry points through which the framework fetches those child builders and the default view
   * model factories.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      RadioActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached from ActivityRetainedC's ActivityComponentBuilderEntryPoint via the
    // ActivityComponentBuilder binding in ActivityCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Retained component between the root and each activity; in Hilt it outlives configuration
   * changes, and it holds the view model key modules while the matching BindsModules live on its
   * ViewModelC child. It also installs the builder modules for ActivityC and ViewModelC, so both
   * hang off this component and share whatever it binds.
   */
  @Subcomponent(
      modules = {
          CateVideoViewModel_HiltModules.KeyModule.class,
          CateViewModel_HiltModules.KeyModule.class,
          ContentViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          ItemsViewModel_HiltModules.KeyModule.class,
          PlayerViewModel_HiltModules.KeyModule.class,
          PronounceDetailViewModel_HiltModules.KeyModule.class,
          PronounceViewModel_HiltModules.KeyModule.class,
          QuizViewModel_HiltModules.KeyModule.class,
          RadioViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          VideoPlayerModel_HiltModules.KeyModule.class,
          VideoViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Fetched from SingletonC through ActivityRetainedComponentBuilderEntryPoint, using the
    // binding in ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service component, a child of SingletonC through ServiceCBuilderModule; it injects the media
   * download and playback services and installs no modules, so both services draw only on root
   * bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements MediaDownloadService_GeneratedInjector,
      PlaybackService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * Obtained through SingletonC's ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LocalDataModule.class,
          MediaModule.class,
          NetworkModule.class,
          RemoteDataModule.class,
          RepositoryModule.class,
          UseCaseModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements VOAApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installed only by FragmentC, so ViewWithFragmentC becomes that component's child.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases the concrete builder to the framework's generic type without creating a new object;
     * each bind method below works the same way.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed only by ActivityC, making FragmentC a child of the activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only by ActivityC, so ViewC sits beside FragmentC under the activity component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed only by ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than its
   * child and cannot see activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed only by ActivityRetainedC, placing ActivityC directly under the retained component.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, attaching ActivityRetainedC to the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so ServiceC is a direct child of the root and shares no bindings with
   * the activity branch.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
