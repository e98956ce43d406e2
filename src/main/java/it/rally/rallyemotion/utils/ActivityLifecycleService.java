/*
 * Remembers which activity was resumed most recently; that is the only callback that does
 * anything, and the rest are empty. One injected instance serves the whole graph, and it hears
 * nothing until it is registered with the Application as lifecycle callbacks.
 */
package it.rally.rallyemotion.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the activity last resumed.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {
    /**
     * Null before any resume; pausing or destroying that activity leaves it set.
     */
    private Activity _currentActivity;

    @Inject
    public ActivityLifecycleService() {
    }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
