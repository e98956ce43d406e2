/*
 * Process-wide entry point. It stores itself in a static field so code without a Context can reach
 * the application. It builds the dependency graph that activities and views inject from, and
 * registers the service that tracks the last resumed activity. It also listens for connectivity
 * changes and runs the viewer upgrade at startup. The static accessors depend on onCreate having
 * run.
 */
package it.rally.rallyemotion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;

import it.rally.rallyemotion.persistence.UpgradeHelper;
import it.rally.rallyemotion.utils.ActivityLifecycleService;
import it.rally.rallyemotion.utils.ConnectivityBroadcastReceiver;
import it.rally.rallyemotion.utils.Version;

public class MainApplication extends Application {
    public static final Version VIEWER_VERSION = new Version(30, 0, 0);

    private static MainApplication _application;

    private ObjectGraph _applicationGraph;
    private ActivityLifecycleService _activityLifecycleService;

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application;
    }

    /**
     * @return The activity last resumed.
     */
    public static Activity getCurrentActivity() {
        return _application._activityLifecycleService.getCurrentActivity();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the graph is built, so objects created by the graph can already call
        // getApplication.
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // injectStatics fills the static @Inject fields of classes the module lists for static
        // injection. It has to run before any of those classes use such a field.
        _applicationGraph.injectStatics();

        _activityLifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
        // The service receives every activity lifecycle callback, which is how getCurrentActivity
        // can answer.
        registerActivityLifecycleCallbacks(_activityLifecycleService);
        // The receiver is registered with the application, so it gets connectivity broadcasts for
        // as long as the process runs.
        registerReceiver(_applicationGraph.get(ConnectivityBroadcastReceiver.class),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The upgrade runs synchronously on the main thread during startup, after the graph and
        // the registrations are in place.
        _applicationGraph.get(UpgradeHelper.class).upgradeViewer();
    }

    /**
     * Releases the process-wide database helper and image loader, which would otherwise outlive
     * this application.
     */
    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        super.onTerminate();
    }
}
