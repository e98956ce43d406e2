/*
 * Injectable singleton that passes page rendering, with a path and a scale, straight to the PDF
 * engine's static renderPage and returns its bitmap.
 */
package it.rally.rallyemotion.pdf;

import android.graphics.Bitmap;

import com.adobe.reader.ARApp;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders PDF pages through the PDF engine.
 */
@Singleton
public class PdfManager {
    @Inject
    public PdfManager() {
    }

    public Bitmap renderPage(String path, float scale) {
        return ARApp.renderPage(path, scale);
    }
}
