/*
 * Injectable singleton whose only state is a statically injected Android Context shared by all
 * instances.
 */
package it.rally.rallyemotion.folioview.controller;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils {
    @Inject static Context _context;

    @Inject
    public FolioViewUtils() {
    }
}
