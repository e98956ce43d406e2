/*
 * Builds IRenderer objects that only capture what to draw. The decoding or PDF rendering happens
 * later, on whatever thread calls render; AssetView calls it on its background executor.
 */
package it.rally.rallyemotion.content;

import android.graphics.Bitmap;

import it.rally.rallyemotion.foliomodel.PdfAsset;
import it.rally.rallyemotion.foliomodel.RasterAsset;
import it.rally.rallyemotion.image.BitmapFactory;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.pdf.PdfManager;

import javax.inject.Inject;

public class RendererFactory {
    private static final float THUMBNAIL_SCALE = 0.25f;
    private static final float VIEWPORT_SCALE = 2f;

    private final BitmapFactory _bitmapFactory;
    private final PdfManager _pdfManager;

    @Inject
    public RendererFactory(BitmapFactory bitmapFactory, PdfManager pdfManager) {
        _bitmapFactory = bitmapFactory;
        _pdfManager = pdfManager;
    }

    public IRenderer rendererForAsset(Article article, final RasterAsset asset) {
        return new IRenderer() {
            @Override
            public Bitmap render() {
                // The file is decoded from the path part of the asset URI each time render is
                // called.
                return _bitmapFactory.decodeFile(asset.uri.getPath());
            }
        };
    }

    /**
     * A thumbnail renders at a quarter of the page size, the viewport layer at twice it.
     */
    public IRenderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean thumbnail, boolean viewport) {
        // Thumbnail takes precedence over viewport. Both true gives 0.25, viewport alone gives 2,
        // and neither gives 1.
        final float scale = thumbnail ? THUMBNAIL_SCALE : viewport ? VIEWPORT_SCALE : 1f;
        return new IRenderer() {
            @Override
            public Bitmap render() {
                // The scale was fixed when the renderer was created, and the page is rendered from
                // the asset URI's path.
                return _pdfManager.renderPage(asset.uri.getPath(), scale);
            }
        };
    }
}
