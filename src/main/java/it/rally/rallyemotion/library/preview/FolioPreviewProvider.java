/*
 * Singleton that shows a folio's preview by handing the folio's preview image URL and the target
 * view to the injected Universal Image Loader.
 */
package it.rally.rallyemotion.library.preview;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.rally.rallyemotion.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider {
    private final ImageLoader _imageLoader;

    @Inject
    public FolioPreviewProvider(ImageLoader imageLoader) {
        _imageLoader = imageLoader;
    }

    public void loadPreview(Folio folio, ImageView imageView) {
        // The loader fills the view asynchronously, and a null folio throws here before the loader
        // is called.
        _imageLoader.displayImage(folio.getPreviewImageUrl(), imageView);
    }
}
