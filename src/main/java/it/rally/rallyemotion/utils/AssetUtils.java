/*
 * Checks whether the entitlement banner page is among the app's bundled assets, and gives the URL
 * a web view can load it from.
 */
package it.rally.rallyemotion.utils;

import android.content.Context;

import java.io.IOException;

import javax.inject.Inject;

public class AssetUtils {
    private static final String ENTITLEMENT_BANNER_PAGE = "EntitlementBanner/index.html";

    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    /**
     * @return Whether the entitlement banner page is among the assets.
     */
    public boolean evaluateBannerAvailability() {
        try {
            // The test is to open the stream and close it at once; an IOException, such as for an
            // absent file, means false.
            _context.getAssets().open(ENTITLEMENT_BANNER_PAGE).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String getEntitlementBannerUrl() {
        return "file:///android_asset/" + ENTITLEMENT_BANNER_PAGE;
    }
}
