package it.rally.rallyemotion.configuration;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Inject;

/**
 * The app's settings, kept as resources in res/values/settings.xml.
 */
public class SettingsService {
    private final Context _context;

    @Inject
    public SettingsService(Context context) {
        _context = context;
    }

    /**
     * @return The bool resource of that name, or null where there is none.
     */
    public Boolean getBoolean(String name) {
        // getIdentifier returns 0 when no such resource exists, and 0 is never a valid id.
        final int id = getIdentifier(name, "bool");
        return id == 0 ? null : _context.getResources().getBoolean(id);
    }

    /**
     * @return The string resource of that name, or null where there is none.
     */
    public String getString(String name) {
        final int id = getIdentifier(name, "string");
        return id == 0 ? null : _context.getResources().getString(id);
    }

    public boolean isAdobeContentViewer() {
        // A missing setting and a false one both mean no.
        return Boolean.TRUE.equals(getBoolean("AdobeContentViewer"));
    }

    private int getIdentifier(String name, String type) {
        final Resources resources = _context.getResources();
        // Only resources of this app's own package are looked up.
        return resources.getIdentifier(name, type, _context.getPackageName());
    }
}
