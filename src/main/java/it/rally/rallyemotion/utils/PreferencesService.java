/*
 * Registers change listeners on the default shared preferences, which it looks up from the stored
 * Context on each call.
 */
package it.rally.rallyemotion.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

/**
 * The default shared preferences, the ones the settings screen writes.
 */
public class PreferencesService {
    private final Context _context;

    @Inject
    public PreferencesService(Context context) {
        _context = context;
    }

    public void registerOnChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The preferences keep only a weak reference to the listener, so the caller must hold it
        // or it may stop being called.
        PreferenceManager.getDefaultSharedPreferences(_context).registerOnSharedPreferenceChangeListener(listener);
    }
}
