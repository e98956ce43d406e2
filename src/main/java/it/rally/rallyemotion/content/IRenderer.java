/*
 * Produces a bitmap on demand. AssetView calls render on its background executor.
 */
package it.rally.rallyemotion.content;

import android.graphics.Bitmap;

public interface IRenderer {
    Bitmap render();
}
