/*
 * Reads facts about the installed app and the device from the Context, Build and the package
 * manager. It also keeps one random identifier per install in private shared preferences, made the
 * first time it is asked for.
 */
package it.rally.rallyemotion.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;

public class DeviceUtils {
    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    public String getApplicationId() {
        return _context.getPackageName();
    }

    /**
     * @return The manifest's versionName.
     */
    public String getMarketingVersion() {
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DpsLog.e(DpsLogCategory.LIBRARY, e);
            // A failed lookup is logged and yields null, so callers must cope with a null version.
            return null;
        }
    }

    /**
     * @return A random id made on first use and kept in the "DevicePrefs" preferences.
     */
    public synchronized String getDeviceId() {
        // Synchronized so that two first calls cannot each make and store a different id. The
        // apply call writes to disk in the background, but later reads see the new value at once.
        final SharedPreferences preferences = _context.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public Orientation getCurrentOrientation() {
        // Anything other than landscape counts as portrait, including an undefined orientation.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
