/*
 * Finds the store's in-app billing service by asking the package manager which services answer the
 * billing bind action. It hands back that service's component name, or null when none does.
 */
package it.rally.rallyemotion.purchasing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import javax.inject.Inject;

public class PurchasingServiceFactory {
    private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";

    private final Context _context;

    @Inject
    public PurchasingServiceFactory(Context context) {
        _context = context;
    }

    /**
     * @return The store's billing service, or null where the store has none installed.
     */
    public ComponentName getPurchasingService() {
        // Setting the package limits the match to services inside the store package, whatever
        // other apps declare the same action.
        final Intent intent = new Intent(BILLING_ACTION).setPackage(STORE_PACKAGE);
        final List<ResolveInfo> services = _context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        // Where several services match, the first one the package manager lists is taken.
        return new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
    }
}
