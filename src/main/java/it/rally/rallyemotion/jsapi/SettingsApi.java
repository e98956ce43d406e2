/*
 * Serves as the settingsService part of the JavaScript bridge. It tells the page whether analytics
 * tracking is enabled, opens the native settings screen on request, and pushes a fresh enabled
 * flag when the matching preference changes. onActivate registers this object as a preference
 * listener, so change updates depend on onActivate having run.
 */
package it.rally.rallyemotion.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.R;
import it.rally.rallyemotion.analytics.TrackerService;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.library.settings.SettingsActivity;
import it.rally.rallyemotion.utils.PreferencesService;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private TrackerService           _trackerService;
    private PreferencesService       _preferenceService;

    @Inject
    public SettingsApi(final PreferencesService preferencesService, final TrackerService trackerService)
    {
        _preferenceService = preferencesService;
        _trackerService = trackerService;
    }

    @Override
    public String getName()
    {
        return "settingsService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        // Produces {path: settingsService, update: {analytics: {update: {isEnabled: tracker flag,
        // isSupported: true}}}}; on a JSONException the partial object is dropped and null is
        // returned.
        JSONObject initJson = null;

        try
        {
            initJson = new JSONObject();
            JSONObject updateJson = new JSONObject();
            initJson.put("path", getName());
            JSONObject isEnabledJson = new JSONObject();
            isEnabledJson.put("isEnabled", _trackerService.getTrackerEnabled());
            isEnabledJson.put("isSupported", true);
            JSONObject analyticsJson = new JSONObject();
            analyticsJson.put("update", isEnabledJson);
            updateJson.put("analytics", analyticsJson);

            initJson.put("update", updateJson);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }

        return initJson;
    }

    @Override
    protected void call(final JsApiAction action)
    {
        try
        {
            // A missing method key throws JSONException, which is logged as a warning below; any
            // other method name is only logged.
            if (action.data.getString("method").equals("displaySettingsDialog"))
            {
                final Activity activity = MainApplication.getCurrentActivity();
                final Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                // REORDER_TO_FRONT brings an already running settings screen forward instead of
                // stacking a second one.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivityForResult(settingsIntent, 0);
            }
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    @Override
    public JSONObject onActivate()
    {
        _preferenceService.registerOnChangedListener(this);
        return super.onActivate();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Substring match, so any key containing the tracker preference id triggers an update; the
        // message carries only isEnabled, unlike the init payload, which also sends isSupported.
        if (key.contains(MainApplication.getAppContext().getString(R.string.analytics_tracker_pref_id)))
        {
            JSONObject data = new JSONObject();
            JSONObject update = new JSONObject();
            try
            {
                data.put("path", getName());
                update.put("isEnabled", _trackerService.getTrackerEnabled());
                data.put("update", update);
                // The update goes out under the analytics key, the same branch used in
                // getInitJson.
                sendUpdate(data, "analytics");
            }
            catch (JSONException e)
            {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }
}
