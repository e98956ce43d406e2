/*
 * Gates analytics on a user preference and flattens the long optional argument lists of the two
 * tracking calls into an ordered name-to-value map for OmnitureTracker. Null or empty arguments
 * are dropped, so only supplied values reach the query string. Both calls share the same helpers
 * and differ only in which named fields they send.
 */
package it.rally.rallyemotion.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.common.base.Strings;

import it.rally.rallyemotion.R;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends analytics events while tracking is enabled in the settings.
 */
@Singleton
public class TrackerService {
    private final Context _context;
    private final OmnitureTracker _omnitureTracker;

    @Inject
    public TrackerService(Context context, OmnitureTracker omnitureTracker) {
        _context = context;
        _omnitureTracker = omnitureTracker;
    }

    /**
     * The preference is read on every call, so a change takes effect on the next event. When the
     * preference has never been set, tracking is on.
     */
    public boolean getTrackerEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(_context)
                .getBoolean(_context.getString(R.string.analytics_tracker_pref_id), true);
    }

    public void trackFolioPurchaseExtra(TrackEventType type, PurchaseType purchaseType, String productId, String folioTitle,
            String folioManifestId, String price, String currencyCode, String transactionId, String screenId, String stackId,
            String stackTitle, String customVariable1, String customVariable2, String customVariable3, String customVariable4,
            String customVariable5, String customVariable6, String customVariable7, String customVariable8,
            String customVariable9, String customVariable10) {
        // When tracking is off, nothing is built or sent.
        if (!getTrackerEnabled()) {
            return;
        }
        // LinkedHashMap keeps put order, so the query lists the variables in exactly the order
        // they are put here.
        final Map<String, String> variables = new LinkedHashMap<String, String>();
        // The purchase type is sent by its constant name, for example "SUBSCRIPTION", and is left
        // out when null.
        if (purchaseType != null) {
            variables.put("purchaseType", purchaseType.name());
        }
        putVariable(variables, "productId", productId);
        putVariable(variables, "folioTitle", folioTitle);
        putVariable(variables, "folioManifestId", folioManifestId);
        putVariable(variables, "price", price);
        putVariable(variables, "currencyCode", currencyCode);
        putVariable(variables, "transactionId", transactionId);
        putVariable(variables, "screenId", screenId);
        putVariable(variables, "stackId", stackId);
        putVariable(variables, "stackTitle", stackTitle);
        putCustomVariables(variables, customVariable1, customVariable2, customVariable3, customVariable4, customVariable5,
                customVariable6, customVariable7, customVariable8, customVariable9, customVariable10);
        _omnitureTracker.trackEvent(type, variables);
    }

    public void trackCustom(TrackEventType type, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle, String customVariable1, String customVariable2,
            String customVariable3, String customVariable4, String customVariable5, String customVariable6,
            String customVariable7, String customVariable8, String customVariable9, String customVariable10) {
        if (!getTrackerEnabled()) {
            return;
        }
        final Map<String, String> variables = new LinkedHashMap<String, String>();
        putVariable(variables, "productId", productId);
        putVariable(variables, "folioManifestId", folioManifestId);
        // The price is sent as "purchasePrice" here, but as "price" in trackFolioPurchaseExtra.
        putVariable(variables, "purchasePrice", purchasePrice);
        putVariable(variables, "screenId", screenId);
        putVariable(variables, "stackId", stackId);
        putVariable(variables, "stackTitle", stackTitle);
        putCustomVariables(variables, customVariable1, customVariable2, customVariable3, customVariable4, customVariable5,
                customVariable6, customVariable7, customVariable8, customVariable9, customVariable10);
        _omnitureTracker.trackEvent(type, variables);
    }

    /**
     * Names come from the argument position, counting from 1. If only the third custom value is
     * non-empty, the map gets just "customVariable3", and the numbering of the others does not
     * shift.
     */
    private static void putCustomVariables(Map<String, String> variables, String... customVariables) {
        for (int i = 0; i < customVariables.length; i++) {
            putVariable(variables, "customVariable" + (i + 1), customVariables[i]);
        }
    }

    private static void putVariable(Map<String, String> variables, String name, String value) {
        // Null and "" are both skipped, so a blank argument never appears as an empty parameter.
        if (!Strings.isNullOrEmpty(value)) {
            variables.put(name, value);
        }
    }
}
