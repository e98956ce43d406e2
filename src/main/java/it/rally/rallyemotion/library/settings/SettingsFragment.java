/*
 * Preference fragment that fills itself from the preferences XML resource when it is created.
 */
package it.rally.rallyemotion.library.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import it.rally.rallyemotion.R;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
