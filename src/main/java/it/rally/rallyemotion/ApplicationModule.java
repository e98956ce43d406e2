/*
 * Supplies the application-wide objects of the Dagger 1 object graph. These are the application
 * under three types, the graph itself, resources, a database open helper, a download manager, the
 * connectivity service, an authentication provider chosen from settings, a configured image loader
 * and a scheduled thread pool. The @Module annotation declares which classes the graph may inject
 * fields into and which receive static injection. Most providers read the MainApplication passed
 * to the one-argument constructor, and several call back into that application's graph, so the
 * graph must already exist when they run. Providers marked @Singleton are called at most once per
 * graph.
 */
package it.rally.rallyemotion;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import it.rally.rallyemotion.analytics.AnalyticsAppStartCloseMonitor;
import it.rally.rallyemotion.analytics.AnalyticsFolioController;
import it.rally.rallyemotion.analytics.AnalyticsOverlayTrackingMonitor;
import it.rally.rallyemotion.analytics.OmnitureTracker;
import it.rally.rallyemotion.analytics.TrackerService;
import it.rally.rallyemotion.analytics.TrackerServiceUtils;
import it.rally.rallyemotion.analytics.overlays.OverlayStartTracker;
import it.rally.rallyemotion.analytics.overlays.OverlayTracker;
import it.rally.rallyemotion.analytics.overlays.VideoOverlayTracker;
import it.rally.rallyemotion.auth.AuthProgressDialogFactory;
import it.rally.rallyemotion.auth.AuthenticationHandler;
import it.rally.rallyemotion.auth.AuthenticationHandlerFactory;
import it.rally.rallyemotion.auth.AuthenticationProvider;
import it.rally.rallyemotion.configuration.SettingsService;
import it.rally.rallyemotion.content.AssetView;
import it.rally.rallyemotion.content.ContentFactory;
import it.rally.rallyemotion.content.CrossfadeView;
import it.rally.rallyemotion.content.HtmlAssetView;
import it.rally.rallyemotion.content.MediaPlaybackManager;
import it.rally.rallyemotion.content.MemoryManager;
import it.rally.rallyemotion.content.RendererFactory;
import it.rally.rallyemotion.content.delegates.ContentLifecycleDelegateFactory;
import it.rally.rallyemotion.content.overlays.ButtonOverlayView;
import it.rally.rallyemotion.content.overlays.CrossfadeOverlayView;
import it.rally.rallyemotion.content.overlays.CustomVideoControls;
import it.rally.rallyemotion.content.overlays.CustomVideoView;
import it.rally.rallyemotion.content.overlays.FullscreenVideoActivity;
import it.rally.rallyemotion.content.overlays.ImageOverlayView;
import it.rally.rallyemotion.content.overlays.ImagePanOverlayView;
import it.rally.rallyemotion.content.overlays.ImageSequenceOverlayView;
import it.rally.rallyemotion.content.overlays.MultiStateOverlayView;
import it.rally.rallyemotion.content.overlays.ScrollableFrameOverlayView;
import it.rally.rallyemotion.content.overlays.VideoOverlayView;
import it.rally.rallyemotion.content.overlays.binding.OverlayActionTasks;
import it.rally.rallyemotion.content.overlays.binding.OverlayBindingActionService;
import it.rally.rallyemotion.content.overlays.web.WebOverlayView;
import it.rally.rallyemotion.distribution.DistributionService;
import it.rally.rallyemotion.entitlement.DirectEntitlementParser;
import it.rally.rallyemotion.entitlement.DirectEntitlementService;
import it.rally.rallyemotion.entitlement.EntitlementService;
import it.rally.rallyemotion.entitlement.EntitlementXmlParser;
import it.rally.rallyemotion.foliomodel.parser.FolioXmlReader;
import it.rally.rallyemotion.folioview.FolioActivity;
import it.rally.rallyemotion.folioview.cache.ArticleCacheUtilities;
import it.rally.rallyemotion.folioview.controller.ArticleContentViewController;
import it.rally.rallyemotion.folioview.controller.ArticleViewController;
import it.rally.rallyemotion.folioview.controller.FolioViewController;
import it.rally.rallyemotion.folioview.controller.FolioViewUtils;
import it.rally.rallyemotion.folioview.controller.NavigationController;
import it.rally.rallyemotion.folioview.controller.ViewControllerFactory;
import it.rally.rallyemotion.folioview.model.ContentViewModel;
import it.rally.rallyemotion.folioview.model.FolioViewModel;
import it.rally.rallyemotion.folioview.model.VideoOverlayViewModel;
import it.rally.rallyemotion.folioview.toc.TocListAdapter;
import it.rally.rallyemotion.folioview.toc.TocListItemView;
import it.rally.rallyemotion.folioview.toc.TocListView;
import it.rally.rallyemotion.folioview.view.ArticleInfoView;
import it.rally.rallyemotion.folioview.view.ScrollView2D;
import it.rally.rallyemotion.image.BitmapFactory;
import it.rally.rallyemotion.image.BitmapPool;
import it.rally.rallyemotion.instantviewing.InstantDownloadUtils;
import it.rally.rallyemotion.instantviewing.InstantViewingUtils;
import it.rally.rallyemotion.jsapi.AnalyticsApi;
import it.rally.rallyemotion.jsapi.ConfigurationApi;
import it.rally.rallyemotion.jsapi.DeviceApi;
import it.rally.rallyemotion.jsapi.DialogApi;
import it.rally.rallyemotion.jsapi.FolioDataApi;
import it.rally.rallyemotion.jsapi.JsApiMediator;
import it.rally.rallyemotion.jsapi.LibraryApi;
import it.rally.rallyemotion.jsapi.LibraryApiMediator;
import it.rally.rallyemotion.jsapi.ReadingApi;
import it.rally.rallyemotion.jsapi.ReadingApiMediator;
import it.rally.rallyemotion.jsapi.SettingsApi;
import it.rally.rallyemotion.jsapi.TransactionApi;
import it.rally.rallyemotion.library.CoverGridView;
import it.rally.rallyemotion.library.CoverView;
import it.rally.rallyemotion.library.EntitlementBannerView;
import it.rally.rallyemotion.library.FolioOpenController;
import it.rally.rallyemotion.library.HtmlLibraryView;
import it.rally.rallyemotion.library.PreviewCachingStrategyFactory;
import it.rally.rallyemotion.library.model.LibraryModel;
import it.rally.rallyemotion.library.model.LibraryViewModel;
import it.rally.rallyemotion.library.operation.ArticleParse;
import it.rally.rallyemotion.library.operation.BaseFolioDownload;
import it.rally.rallyemotion.library.operation.BaseSectionDownload;
import it.rally.rallyemotion.library.operation.DownloadManager;
import it.rally.rallyemotion.library.operation.FolioArchive;
import it.rally.rallyemotion.library.operation.FolioDownload;
import it.rally.rallyemotion.library.operation.FolioParse;
import it.rally.rallyemotion.library.operation.FolioPurchase;
import it.rally.rallyemotion.library.operation.FolioUpdate;
import it.rally.rallyemotion.library.operation.GetFolioInfo;
import it.rally.rallyemotion.library.operation.LibraryUpdate;
import it.rally.rallyemotion.library.operation.LoadPreview;
import it.rally.rallyemotion.library.operation.OperationFactory;
import it.rally.rallyemotion.library.operation.OperationManager;
import it.rally.rallyemotion.library.operation.PartDownload;
import it.rally.rallyemotion.library.operation.PersistenceUtils;
import it.rally.rallyemotion.library.operation.RegisterReceipt;
import it.rally.rallyemotion.library.operation.SectionDownload;
import it.rally.rallyemotion.library.operation.SectionUpdate;
import it.rally.rallyemotion.library.operation.SignIn;
import it.rally.rallyemotion.library.operation.SignOut;
import it.rally.rallyemotion.library.operation.StackDownloadManager;
import it.rally.rallyemotion.library.operation.Subscribe;
import it.rally.rallyemotion.library.operation.ViewFolio;
import it.rally.rallyemotion.library.preview.FolioPreviewProvider;
import it.rally.rallyemotion.library.preview.FolioPreviewProviderDependencyFactory;
import it.rally.rallyemotion.library.settings.SettingsActivity;
import it.rally.rallyemotion.library.settings.SettingsFragment;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.model.FolioFactory;
import it.rally.rallyemotion.model.OtherFolioPart;
import it.rally.rallyemotion.model.Section;
import it.rally.rallyemotion.model.Subscription;
import it.rally.rallyemotion.net.HttpUrlConnectionFactory;
import it.rally.rallyemotion.pdf.PdfManager;
import it.rally.rallyemotion.persistence.ApplicationOpenHelper;
import it.rally.rallyemotion.persistence.ModelObjectCache;
import it.rally.rallyemotion.persistence.PersistenceManager;
import it.rally.rallyemotion.persistence.UpgradeHelper;
import it.rally.rallyemotion.placeholder.SdcardBrowserActivity;
import it.rally.rallyemotion.purchasing.PurchasingServiceFactory;
import it.rally.rallyemotion.signal.SignalFactory;
import it.rally.rallyemotion.signal.collection.SignalingArrayList;
import it.rally.rallyemotion.signal.collection.SignalingHashMap;
import it.rally.rallyemotion.utils.ActivityLifecycleService;
import it.rally.rallyemotion.utils.AlertUtils;
import it.rally.rallyemotion.utils.BitmapUtils;
import it.rally.rallyemotion.utils.ConnectivityBroadcastReceiver;
import it.rally.rallyemotion.utils.DeviceUtils;
import it.rally.rallyemotion.utils.ExternalIntentHandler;
import it.rally.rallyemotion.utils.FileUtils;
import it.rally.rallyemotion.utils.FolioDescriptorUtils;
import it.rally.rallyemotion.utils.HttpUtils;
import it.rally.rallyemotion.utils.JsonUtils;
import it.rally.rallyemotion.utils.MediaUtils;
import it.rally.rallyemotion.utils.NetworkUtils;
import it.rally.rallyemotion.utils.NotificationHelper;
import it.rally.rallyemotion.utils.PreferencesService;
import it.rally.rallyemotion.utils.RenditionUtils;
import it.rally.rallyemotion.utils.SharedPreferencesFactory;
import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;
import it.rally.rallyemotion.utils.concurrent.ThreadUtils;
import it.rally.rallyemotion.utils.factories.ScrollerFactory;
import it.rally.rallyemotion.utils.factories.StreamFactory;
import it.rally.rallyemotion.utils.factories.ViewFactory;
import it.rally.rallyemotion.web.WebViewUtils;
import it.rally.rallyemotion.webview.DpsAbstractWebView;
import it.rally.rallyemotion.webview.DpsWebViewClient;
import it.rally.rallyemotion.webview.DpsWebViewGestureListener;
import it.rally.rallyemotion.webview.DpsWebViewJavascriptInterface;
import it.rally.rallyemotion.webview.JavascriptEventToViewerGesture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * Lists the classes whose fields this module may inject, and the classes given static injection.
 * library = true stops unused providers from being reported as errors. complete = true makes
 * validation fail if a requested dependency cannot be resolved, because no other module is
 * included. The adapter class repeats these lists and flags, so both must be kept in step.
 */
@Module(

injects = {
ActivityLifecycleService.class,
AlertUtils.class,
AnalyticsAppStartCloseMonitor.class,
AnalyticsApi.class,
AnalyticsFolioController.class,
AnalyticsOverlayTrackingMonitor.class,
ApplicationOpenHelper.class,
Article.class,
ArticleCacheUtilities.class,
ArticleContentViewController.class,
ArticleInfoView.class,
ArticleParse.class,
ArticleViewController.class,
AssetView.class,
AuthenticationHandler.class,
AuthenticationHandlerFactory.class,
AuthProgressDialogFactory.class,
BackgroundExecutor.class,
BitmapFactory.class,
BitmapPool.class,
BitmapUtils.class,
ButtonOverlayView.class,
SettingsService.class,
ConnectivityBroadcastReceiver.class,
ContentFactory.class,
ContentLifecycleDelegateFactory.class,
ContentViewModel.class,
CoverGridView.class,
CoverView.class,
CrossfadeOverlayView.class,
CrossfadeView.class,
CustomVideoControls.class,
CustomVideoView.class,
DeviceApi.class,
ConfigurationApi.class,
DeviceUtils.class,
DialogApi.class,
DirectEntitlementParser.class,
DirectEntitlementService.class,
DistributionService.class,
DpsAbstractWebView.class,
DpsWebViewClient.class,
DpsWebViewGestureListener.class,
DpsWebViewJavascriptInterface.class,
EntitlementBannerView.class,
EntitlementService.class,
EntitlementXmlParser.class,
ExternalIntentHandler.class,
FileUtils.class,
Folio.class,
FolioActivity.class,
FolioArchive.class,
FolioDescriptorUtils.class,
FolioFactory.class,
FolioDataApi.class,
FolioDownload.class,
FolioOpenController.class,
FolioParse.class,
FolioPreviewProvider.class,
FolioPreviewProviderDependencyFactory.class,
FolioPurchase.class,
FolioUpdate.class,
FolioViewController.class,
FolioViewModel.class, 
FolioViewUtils.class,
FolioXmlReader.class,
GetFolioInfo.class,
FullscreenVideoActivity.class,
HtmlLibraryFragment.class,
HtmlLibraryView.class,
HtmlAssetView.class,
HttpUrlConnectionFactory.class,
HttpUtils.class,
ImageOverlayView.class,
ImagePanOverlayView.class,
ImageSequenceOverlayView.class,
JavascriptEventToViewerGesture.class,
JsApiMediator.class,
JsonUtils.class,
LibraryActivity.class,
LibraryApi.class,
LibraryApiMediator.class,
LibraryModel.class,
LibraryUpdate.class,
LibraryViewModel.class,
LoadPreview.class,
MediaPlaybackManager.class,
MediaUtils.class,
MemoryManager.class,
ModelObjectCache.class,
MultiStateOverlayView.class,
NativeLibraryFragment.class,
NavigationController.class,
NetworkUtils.class,
NotificationHelper.class,
OmnitureTracker.class,
OperationFactory.class,
OperationManager.class,
OtherFolioPart.class,
OverlayActionTasks.OpenLinkActionTask.class,
OverlayActionTasks.ParallelActionTask.class,
OverlayBindingActionService.class,
OverlayStartTracker.class,
OverlayTracker.class,
PartDownload.class,
PdfManager.class,
PersistenceManager.class,
PersistenceUtils.class,
PreviewCachingStrategyFactory.class,
PreferencesService.class,
PurchasingServiceFactory.class,
ReadingApi.class,
ReadingApiMediator.class,
RegisterReceipt.class,
RendererFactory.class,
RenditionUtils.class,
ScrollableFrameOverlayView.class,
ScrollerFactory.class,
ScrollView2D.class,
SdcardBrowserActivity.class,
ViewerSdkService.SdkBinder.class,
Section.class,
SectionDownload.class,
SectionUpdate.class,
SettingsActivity.class,
SettingsApi.class,
SettingsFragment.class,
SharedPreferencesFactory.class,
SignalFactory.class,
SignIn.class,
SignOut.class,
InstantDownloadUtils.class,
InstantViewingUtils.class,
StackDownloadManager.class,
StreamFactory.class,
Subscription.class,
Subscribe.class,
TransactionApi.class,
ThreadUtils.class,
TocListAdapter.class,
TocListView.class,
TocListItemView.class,
TrackerService.class,
TrackerServiceUtils.class,
UpgradeHelper.class,
VideoOverlayTracker.class,
VideoOverlayView.class,
VideoOverlayViewModel.class,
ViewControllerFactory.class,
ViewerSdkService.class,
ViewFactory.class,
ViewFolio.class,
WebOverlayView.class,
WebViewActivity.class,
WebViewUtils.class,
},

library = true,
complete = true,
staticInjections = {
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
})
public class ApplicationModule {
	// Set only by the one-argument constructor. Every provider that reads it needs that
	// constructor to have been used with a non-null application.
	private MainApplication _app; 
	
	public ApplicationModule(MainApplication application) {
		_app = application;
	}
	
	public ApplicationModule()
	{
	}

	// Application, MainApplication and Context all resolve to this one field. None of them is
	// @Singleton, but each call returns the same stored object.
	@Provides Application provideApplication() {
		return _app;
	}
	
	@Provides MainApplication provideMainApplication() {
		return _app;
	}
	
	@Provides Context provideContext() {
		return _app;
	}
	
	// Exposes the application's graph to injected classes so they can look up objects by class at
	// run time, in the same way provideAuthenticationProvider does below.
	@Provides ObjectGraph provideGraph() {
		return _app.getApplicationGraph();
	}
    
    @Provides Resources provideResources() {
        return _app.getResources();
    }

    // The @Singleton annotation means the graph builds this helper once. The Context argument
    // comes from provideContext.
    @Provides @Singleton ApplicationOpenHelper providesApplicationOpenHelper(Context appContext)
    {
        // Registers the helper class first, so OpenHelperManager knows which type to construct
        // when getHelper is called on the next line.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);

        ApplicationOpenHelper iNewOpenHelper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // OpenHelperManager creates the helper, not the graph, so its injectable fields are filled
        // here afterwards. That is why ApplicationOpenHelper is in the injects list. This step
        // needs the application's graph to exist already.
        _app.getApplicationGraph().inject(iNewOpenHelper);

        return iNewOpenHelper;
    }

    @Provides @Singleton DownloadManager provideDownloadManager()
    {
        // The concrete StackDownloadManager is built with the application and handed out under the
        // DownloadManager type. Because the method is @Singleton, all users share this one
        // instance.
        return new StackDownloadManager(_app);
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager()
    {
        // Obtains the context through MainApplication's static accessor rather than the stored
        // field, and casts the untyped system-service result to ConnectivityManager.
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides @Singleton AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService)
    {
        // A true setting makes the graph return DistributionService, and false returns
        // EntitlementService. Both are fetched from the graph so their own injected fields are
        // filled. Being @Singleton, this choice is fixed for the graph's lifetime even if the
        // setting changes later.
        if (settingsService.isAdobeContentViewer())
        {
            return _app.getApplicationGraph().get(DistributionService.class);
        }
        else
        {
            return _app.getApplicationGraph().get(EntitlementService.class);
        }
    }

    // Builds the process-wide image loader. Images are cached on disc only, not in memory. Loader
    // threads run at Thread.MIN_PRIORITY + 2, which is 1 + 2 = 3. Files go to an unlimited disc
    // cache in the application's own cache directory. Queued tasks run last-in-first-out, so the
    // most recently requested image loads first.
    @Provides @Singleton ImageLoader provideImageLoader()
    {
        Context iAppContext = MainApplication.getAppContext();

        // Create DisplayImageOptions for UniversalImageLoader
        DisplayImageOptions iDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .cacheInMemory(false)
            .build();

        // Create ImageLoaderConfiguration for UniversalImageLoader
        ImageLoaderConfiguration iConfiguration = new ImageLoaderConfiguration.Builder(iAppContext)             
            .threadPriority(Thread.MIN_PRIORITY+2)
            .defaultDisplayImageOptions(iDisplayImageOptions)
            .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(iAppContext),
                new Md5FileNameGenerator()
                {
                    // Cache file names ignore the query part of the image URI
                    @Override
                    public String generate(String imageUri)
                    {
                        // Cuts the URI at the first "?". For example, "covers/a.jpg?w=300" and
                        // "covers/a.jpg?w=600" both become "covers/a.jpg", so they hash to the
                        // same MD5 file name and share one cached file. A URI without "?" gives -1
                        // and is hashed whole.
                        int iQueryIndex = imageUri.indexOf("?");
                        String iIdOnly = iQueryIndex >= 0 ? imageUri.substring(0, iQueryIndex) : imageUri;
                        return super.generate(iIdOnly);
                    }
                }))
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build();

        // Configures ImageLoader's shared instance rather than a new object, so the settings above
        // also apply to code that calls ImageLoader.getInstance() directly.
        ImageLoader.getInstance().init(iConfiguration);   

        // Returns the same shared instance that was just configured, so the graph's ImageLoader
        // and the static one are the same object.
        return ImageLoader.getInstance();
    }

    @Provides @Singleton ScheduledExecutorService provideScheduledExecutor()
    {
        // Creates a scheduled pool with six core threads, built by ThreadUtils' factory with the
        // name "ScheduledExecutor". As a @Singleton, this one pool is shared by every class that
        // injects ScheduledExecutorService.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}
