/*
 * Registers ApplicationModule's provider methods with the Dagger 1 runtime. The constructor passes
 * the base ModuleAdapter the member-injection keys, the static-injection classes and the included
 * modules. getBindings then puts one binding per provider into the graph's key map. Each nested
 * adapter answers a lookup of its key by calling the matching method on the shared module
 * instance. Adapters that need other objects request those bindings from the Linker in attach and
 * read them in get, so linking must finish before any get call. The keys and flags here follow
 * ApplicationModule's @Module annotation and @Provides methods and must be changed together with
 * them.
 */
package it.rally.rallyemotion;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import it.rally.rallyemotion.auth.AuthenticationProvider;
import it.rally.rallyemotion.configuration.SettingsService;
import it.rally.rallyemotion.folioview.controller.FolioViewUtils;
import it.rally.rallyemotion.image.BitmapFactory;
import it.rally.rallyemotion.library.operation.BaseFolioDownload;
import it.rally.rallyemotion.library.operation.BaseSectionDownload;
import it.rally.rallyemotion.library.operation.DownloadManager;
import it.rally.rallyemotion.library.operation.FolioArchive;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.model.OtherFolioPart;
import it.rally.rallyemotion.model.Section;
import it.rally.rallyemotion.model.Subscription;
import it.rally.rallyemotion.persistence.ApplicationOpenHelper;
import it.rally.rallyemotion.signal.collection.SignalingArrayList;
import it.rally.rallyemotion.signal.collection.SignalingHashMap;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Members-injection keys: each is "members/" followed by a binary class name, with $ separating
   * nested classes, as in the OverlayActionTasks entries. They declare that the graph built from
   * this module may fill the injectable fields of instances of these types, for example through
   * ObjectGraph.inject. A class whose fields are injected but is not named here is not covered by
   * this module's declaration.
   */
  private static final String[] INJECTS = {

      "members/it.rally.rallyemotion.utils.ActivityLifecycleService", 
      "members/it.rally.rallyemotion.utils.AlertUtils", 
      "members/it.rally.rallyemotion.analytics.AnalyticsAppStartCloseMonitor", 
      "members/it.rally.rallyemotion.jsapi.AnalyticsApi", 
      "members/it.rally.rallyemotion.analytics.AnalyticsFolioController", 
      "members/it.rally.rallyemotion.analytics.AnalyticsOverlayTrackingMonitor", 
      "members/it.rally.rallyemotion.persistence.ApplicationOpenHelper", 
      "members/it.rally.rallyemotion.model.Article", 
      "members/it.rally.rallyemotion.folioview.cache.ArticleCacheUtilities", 
      "members/it.rally.rallyemotion.folioview.controller.ArticleContentViewController", 
      "members/it.rally.rallyemotion.folioview.view.ArticleInfoView", 
      "members/it.rally.rallyemotion.library.operation.ArticleParse", 
      "members/it.rally.rallyemotion.folioview.controller.ArticleViewController", 
      "members/it.rally.rallyemotion.content.AssetView", 
      "members/it.rally.rallyemotion.auth.AuthenticationHandler", 
      "members/it.rally.rallyemotion.auth.AuthenticationHandlerFactory", 
      "members/it.rally.rallyemotion.auth.AuthProgressDialogFactory", 
      "members/it.rally.rallyemotion.utils.concurrent.BackgroundExecutor", 
      "members/it.rally.rallyemotion.image.BitmapFactory", 
      "members/it.rally.rallyemotion.image.BitmapPool", 
      "members/it.rally.rallyemotion.utils.BitmapUtils", 
      "members/it.rally.rallyemotion.content.overlays.ButtonOverlayView", 
      "members/it.rally.rallyemotion.configuration.SettingsService", 
      "members/it.rally.rallyemotion.utils.ConnectivityBroadcastReceiver", 
      "members/it.rally.rallyemotion.content.ContentFactory", 
      "members/it.rally.rallyemotion.content.delegates.ContentLifecycleDelegateFactory", 
      "members/it.rally.rallyemotion.folioview.model.ContentViewModel", 
      "members/it.rally.rallyemotion.library.CoverGridView", 
      "members/it.rally.rallyemotion.library.CoverView", 
      "members/it.rally.rallyemotion.content.overlays.CrossfadeOverlayView", 
      "members/it.rally.rallyemotion.content.CrossfadeView", 
      "members/it.rally.rallyemotion.content.overlays.CustomVideoControls", 
      "members/it.rally.rallyemotion.content.overlays.CustomVideoView", 
      "members/it.rally.rallyemotion.jsapi.DeviceApi", 
      "members/it.rally.rallyemotion.jsapi.ConfigurationApi", 
      "members/it.rally.rallyemotion.utils.DeviceUtils", 
      "members/it.rally.rallyemotion.jsapi.DialogApi", 
      "members/it.rally.rallyemotion.entitlement.DirectEntitlementParser", 
      "members/it.rally.rallyemotion.entitlement.DirectEntitlementService", 
      "members/it.rally.rallyemotion.distribution.DistributionService", 
      "members/it.rally.rallyemotion.webview.DpsAbstractWebView", 
      "members/it.rally.rallyemotion.webview.DpsWebViewClient", 
      "members/it.rally.rallyemotion.webview.DpsWebViewGestureListener", 
      "members/it.rally.rallyemotion.webview.DpsWebViewJavascriptInterface", 
      "members/it.rally.rallyemotion.library.EntitlementBannerView", 
      "members/it.rally.rallyemotion.entitlement.EntitlementService", 
      "members/it.rally.rallyemotion.entitlement.EntitlementXmlParser", 
      "members/it.rally.rallyemotion.utils.ExternalIntentHandler", 
      "members/it.rally.rallyemotion.utils.FileUtils", 
      "members/it.rally.rallyemotion.model.Folio", 
      "members/it.rally.rallyemotion.folioview.FolioActivity", 
      "members/it.rally.rallyemotion.library.operation.FolioArchive", 
      "members/it.rally.rallyemotion.utils.FolioDescriptorUtils", 
      "members/it.rally.rallyemotion.model.FolioFactory", 
      "members/it.rally.rallyemotion.jsapi.FolioDataApi", 
      "members/it.rally.rallyemotion.library.operation.FolioDownload", 
      "members/it.rally.rallyemotion.library.FolioOpenController", 
      "members/it.rally.rallyemotion.library.operation.FolioParse", 
      "members/it.rally.rallyemotion.library.preview.FolioPreviewProvider", 
      "members/it.rally.rallyemotion.library.preview.FolioPreviewProviderDependencyFactory", 
      "members/it.rally.rallyemotion.library.operation.FolioPurchase", 
      "members/it.rally.rallyemotion.library.operation.FolioUpdate", 
      "members/it.rally.rallyemotion.folioview.controller.FolioViewController", 
      "members/it.rally.rallyemotion.folioview.model.FolioViewModel", 
      "members/it.rally.rallyemotion.folioview.controller.FolioViewUtils", 
      "members/it.rally.rallyemotion.foliomodel.parser.FolioXmlReader", 
      "members/it.rally.rallyemotion.library.operation.GetFolioInfo", 
      "members/it.rally.rallyemotion.content.overlays.FullscreenVideoActivity", 
      "members/it.rally.rallyemotion.HtmlLibraryFragment", 
      "members/it.rally.rallyemotion.library.HtmlLibraryView", 
      "members/it.rally.rallyemotion.content.HtmlAssetView", 
      "members/it.rally.rallyemotion.net.HttpUrlConnectionFactory", 
      "members/it.rally.rallyemotion.utils.HttpUtils", 
      "members/it.rally.rallyemotion.content.overlays.ImageOverlayView", 
      "members/it.rally.rallyemotion.content.overlays.ImagePanOverlayView", 
      "members/it.rally.rallyemotion.content.overlays.ImageSequenceOverlayView", 
      "members/it.rally.rallyemotion.webview.JavascriptEventToViewerGesture", 
      "members/it.rally.rallyemotion.jsapi.JsApiMediator", 
      "members/it.rally.rallyemotion.utils.JsonUtils", 
      "members/it.rally.rallyemotion.LibraryActivity", 
      "members/it.rally.rallyemotion.jsapi.LibraryApi", 
      "members/it.rally.rallyemotion.jsapi.LibraryApiMediator", 
      "members/it.rally.rallyemotion.library.model.LibraryModel", 
      "members/it.rally.rallyemotion.library.operation.LibraryUpdate", 
      "members/it.rally.rallyemotion.library.model.LibraryViewModel", 
      "members/it.rally.rallyemotion.library.operation.LoadPreview", 
      "members/it.rally.rallyemotion.content.MediaPlaybackManager", 
      "members/it.rally.rallyemotion.utils.MediaUtils", 
      "members/it.rally.rallyemotion.content.MemoryManager", 
      "members/it.rally.rallyemotion.persistence.ModelObjectCache", 
      "members/it.rally.rallyemotion.content.overlays.MultiStateOverlayView", 
      "members/it.rally.rallyemotion.NativeLibraryFragment", 
      "members/it.rally.rallyemotion.folioview.controller.NavigationController", 
      "members/it.rally.rallyemotion.utils.NetworkUtils", 
      "members/it.rally.rallyemotion.utils.NotificationHelper", 
      "members/it.rally.rallyemotion.analytics.OmnitureTracker", 
      "members/it.rally.rallyemotion.library.operation.OperationFactory", 
      "members/it.rally.rallyemotion.library.operation.OperationManager", 
      "members/it.rally.rallyemotion.model.OtherFolioPart", 
      "members/it.rally.rallyemotion.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", 
      "members/it.rally.rallyemotion.content.overlays.binding.OverlayActionTasks$ParallelActionTask", 
      "members/it.rally.rallyemotion.content.overlays.binding.OverlayBindingActionService", 
      "members/it.rally.rallyemotion.analytics.overlays.OverlayStartTracker", 
      "members/it.rally.rallyemotion.analytics.overlays.OverlayTracker", 
      "members/it.rally.rallyemotion.library.operation.PartDownload", 
      "members/it.rally.rallyemotion.pdf.PdfManager", 
      "members/it.rally.rallyemotion.persistence.PersistenceManager", 
      "members/it.rally.rallyemotion.library.operation.PersistenceUtils", 
      "members/it.rally.rallyemotion.library.PreviewCachingStrategyFactory", 
      "members/it.rally.rallyemotion.utils.PreferencesService", 
      "members/it.rally.rallyemotion.purchasing.PurchasingServiceFactory", 
      "members/it.rally.rallyemotion.jsapi.ReadingApi", 
      "members/it.rally.rallyemotion.jsapi.ReadingApiMediator", 
      "members/it.rally.rallyemotion.library.operation.RegisterReceipt", 
      "members/it.rally.rallyemotion.content.RendererFactory", 
      "members/it.rally.rallyemotion.utils.RenditionUtils", 
      "members/it.rally.rallyemotion.content.overlays.ScrollableFrameOverlayView", 
      "members/it.rally.rallyemotion.utils.factories.ScrollerFactory", 
      "members/it.rally.rallyemotion.folioview.view.ScrollView2D", 
      "members/it.rally.rallyemotion.placeholder.SdcardBrowserActivity", 
      "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", 
      "members/it.rally.rallyemotion.model.Section", 
      "members/it.rally.rallyemotion.library.operation.SectionDownload", 
      "members/it.rally.rallyemotion.library.operation.SectionUpdate", 
      "members/it.rally.rallyemotion.library.settings.SettingsActivity", 
      "members/it.rally.rallyemotion.jsapi.SettingsApi", 
      "members/it.rally.rallyemotion.library.settings.SettingsFragment", 
      "members/it.rally.rallyemotion.utils.SharedPreferencesFactory", 
      "members/it.rally.rallyemotion.signal.SignalFactory", 
      "members/it.rally.rallyemotion.library.operation.SignIn", 
      "members/it.rally.rallyemotion.library.operation.SignOut", 
      "members/it.rally.rallyemotion.instantviewing.InstantDownloadUtils", 
      "members/it.rally.rallyemotion.instantviewing.InstantViewingUtils", 
      "members/it.rally.rallyemotion.library.operation.StackDownloadManager", 
      "members/it.rally.rallyemotion.utils.factories.StreamFactory", 
      "members/it.rally.rallyemotion.model.Subscription", 
      "members/it.rally.rallyemotion.library.operation.Subscribe", 
      "members/it.rally.rallyemotion.jsapi.TransactionApi", 
      "members/it.rally.rallyemotion.utils.concurrent.ThreadUtils", 
      "members/it.rally.rallyemotion.folioview.toc.TocListAdapter", 
      "members/it.rally.rallyemotion.folioview.toc.TocListView", 
      "members/it.rally.rallyemotion.folioview.toc.TocListItemView", 
      "members/it.rally.rallyemotion.analytics.TrackerService", 
      "members/it.rally.rallyemotion.analytics.TrackerServiceUtils", 
      "members/android.support.v4.util.TimeUtils", 
      "members/it.rally.rallyemotion.persistence.UpgradeHelper", 
      "members/it.rally.rallyemotion.analytics.overlays.VideoOverlayTracker", 
      "members/it.rally.rallyemotion.content.overlays.VideoOverlayView", 
      "members/it.rally.rallyemotion.folioview.model.VideoOverlayViewModel", 
      "members/it.rally.rallyemotion.folioview.controller.ViewControllerFactory", 
      "members/com.adobe.dps.sdk.ViewerSdkService", 
      "members/it.rally.rallyemotion.utils.factories.ViewFactory", 
      "members/it.rally.rallyemotion.library.operation.ViewFolio", 
      "members/it.rally.rallyemotion.content.overlays.web.WebOverlayView", 
      "members/it.rally.rallyemotion.WebViewActivity", 
      "members/it.rally.rallyemotion.web.WebViewUtils", 
  };

  /**
   * Classes whose static fields the graph fills when static injection is requested. These are the
   * same thirteen classes as the staticInjections attribute of ApplicationModule's annotation, so
   * adding a class there means adding it here too.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
      BitmapFactory.class,
      FolioViewUtils.class,
      BaseFolioDownload.class,
      BaseSectionDownload.class,
      FolioArchive.class,
      Article.class,
      Folio.class,
      OtherFolioPart.class,
      Section.class,
      SignalingHashMap.class,
      SignalingArrayList.class,
      Subscription.class,
      ARApp.class,
  };

  /**
   * No other modules are included, so every key requested by the bindings below has to be resolved
   * from this module or from the classes the linker can bind by itself.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public ApplicationModule$$ModuleAdapter() {
    // Arguments in order: injectable keys, static injections, overrides set to false so these
    // bindings do not replace others with the same key, includes, complete set to true, and
    // library set to true. The last two match complete = true and library = true on the
    // annotation.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Builds the module through the no-argument constructor. On an instance made this way the
   * application field stays null, so the providers that read it depend on an instance created with
   * the application.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Fills the graph's key map. Each key is the fully qualified type name an injection point asks
   * for, so a field of type Context resolves to ProvideContextProvidesAdapter. The Application,
   * MainApplication and Context keys all lead to methods that return the same application object.
   * The ObjectGraph key lets injected classes receive the graph itself. Keys must match exactly,
   * because a misspelt key leaves that type unbound.
   */
  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.app.Application", new ApplicationModule$$ModuleAdapter.ProvideApplicationProvidesAdapter(module));
    map.put("it.rally.rallyemotion.MainApplication", new ApplicationModule$$ModuleAdapter.ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ApplicationModule$$ModuleAdapter.ProvideContextProvidesAdapter(module));
    map.put("dagger.ObjectGraph", new ApplicationModule$$ModuleAdapter.ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ApplicationModule$$ModuleAdapter.ProvideResourcesProvidesAdapter(module));
    map.put("it.rally.rallyemotion.persistence.ApplicationOpenHelper", new ApplicationModule$$ModuleAdapter.ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("it.rally.rallyemotion.library.operation.DownloadManager", new ApplicationModule$$ModuleAdapter.ProvideDownloadManagerProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ApplicationModule$$ModuleAdapter.ProvideConnectivityManagerProvidesAdapter(module));
    map.put("it.rally.rallyemotion.auth.AuthenticationProvider", new ApplicationModule$$ModuleAdapter.ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ApplicationModule$$ModuleAdapter.ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ApplicationModule$$ModuleAdapter.ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * Binding for the Application key. It has no dependencies, so attach and getDependencies are not
   * overridden, and each get simply delegates to the module.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application>
      implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The constructor arguments are the provide key, a null members key because this binding
      // injects no fields, the singleton flag, and the provider's name as the requiredBy value
      // that identifies it in error reports. The flag is false, but the method returns the same
      // stored object on every call anyway.
      super("android.app.Application", null, false, "it.rally.rallyemotion.ApplicationModule.provideApplication()");
      this.module = module;
      // Marking the binding as library means graph validation does not report it when nothing in
      // the graph uses it.
      setLibrary(true);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }

  /**
   * Binding for the MainApplication key. It is non-singleton and dependency-free, like the
   * Application binding, and returns the same stored application.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication>
      implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      super("it.rally.rallyemotion.MainApplication", null, false, "it.rally.rallyemotion.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * Binding for the Context key. ProvidesApplicationOpenHelperProvidesAdapter requests this key in
   * attach, so the helper is built with the object this binding returns.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", null, false, "it.rally.rallyemotion.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the ObjectGraph key. The graph comes from the application, so this binding works
   * only after the application has created and stored its graph.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph>
      implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      super("dagger.ObjectGraph", null, false, "it.rally.rallyemotion.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * Binding for the Resources key. Each get asks the application for its Resources again, because
   * the singleton flag is false.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources>
      implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      super("android.content.res.Resources", null, false, "it.rally.rallyemotion.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * Binding for ApplicationOpenHelper. The third constructor argument is true, so the graph caches
   * the first helper and returns it for every later lookup. This binding depends on the Context
   * binding, which attach wires before get can run.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper>
      implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Filled only in attach. Calling get before the linker has attached this binding would
     * dereference a null field.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("it.rally.rallyemotion.persistence.ApplicationOpenHelper", null, true, "it.rally.rallyemotion.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the linker for the binding registered under the Context key. ApplicationModule.class
      // is passed as the requester so that a missing binding is reported against this module. The
      // unchecked cast is needed because requestBinding returns an untyped Binding.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Context binding as a provision dependency so that linking and validation cover
      // it. injectMembersBindings stays empty because this adapter injects no fields.
      getBindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // Resolves the Context first, which through provideContext is the stored application, and
      // then lets the module build the helper from it.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * Singleton binding for the DownloadManager key with no dependencies, so every injection point
   * gets the one StackDownloadManager the module creates.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager>
      implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      super("it.rally.rallyemotion.library.operation.DownloadManager", null, true, "it.rally.rallyemotion.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  /**
   * Singleton binding for the ConnectivityManager key. The system service is looked up once per
   * graph and then reused.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", null, true, "it.rally.rallyemotion.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * Singleton binding for AuthenticationProvider that depends on SettingsService. The
   * implementation is chosen once, on the first get, from the settings value at that moment.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Filled only in attach, like the Context binding in the open-helper adapter.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("it.rally.rallyemotion.auth.AuthenticationProvider", null, true, "it.rally.rallyemotion.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // getBindings registers no provider under this key. The linker therefore has to resolve
      // SettingsService some other way, and linking fails if it cannot.
      settingsService = (Binding<SettingsService>) linker.requestBinding("it.rally.rallyemotion.configuration.SettingsService", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares SettingsService as a dependency so that it is linked, and can be validated,
      // before this provider is used.
      getBindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Reads the linked SettingsService and passes it to the module, which uses it only to pick
      // which service the graph returns.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * Singleton binding for ImageLoader. The module configures the process-wide loader on the first
   * get, and the graph's cache means this configuration runs only once per graph.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader>
      implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "it.rally.rallyemotion.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  /**
   * Singleton binding for ScheduledExecutorService, so every injection point shares one pool
   * instead of each starting its own threads.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService>
      implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      super("java.util.concurrent.ScheduledExecutorService", null, true, "it.rally.rallyemotion.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }
}
