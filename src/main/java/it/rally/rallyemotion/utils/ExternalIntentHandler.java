/*
 * Tells whether any installed activity accepts a VIEW intent for the given uri by querying the
 * package manager; an empty match list means false.
 */
package it.rally.rallyemotion.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

public class ExternalIntentHandler {
    private final Context _context;

    @Inject
    public ExternalIntentHandler(Context context) {
        _context = context;
    }

    /**
     * @return Whether an installed activity views the uri.
     */
    public boolean canHandleUri(Uri uri) {
        return !_context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0).isEmpty();
    }
}
