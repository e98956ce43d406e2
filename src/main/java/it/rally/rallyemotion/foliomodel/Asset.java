/*
 * Holds a single public, mutable Android Uri that other code reads and writes directly.
 */
package it.rally.rallyemotion.foliomodel;

import android.net.Uri;

public class Asset {
    public Uri uri;
}
