/*
 * Wraps Android's static file decoder in an injectable singleton; decodeFile passes the platform
 * result through unchanged, which is null for a file that can't be decoded.
 */
package it.rally.rallyemotion.image;

import android.content.Context;
import android.graphics.Bitmap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapFactory {
    @Inject static Context _context;

    @Inject
    public BitmapFactory() {
    }

    public Bitmap decodeFile(String path) {
        return android.graphics.BitmapFactory.decodeFile(path);
    }
}
