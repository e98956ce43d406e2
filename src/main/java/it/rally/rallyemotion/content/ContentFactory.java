/*
 * Turns a folio Tile into displayable IContent by checking the runtime type of its content asset.
 * Raster and PDF assets become a CrossfadeView whose optional background layer comes from the
 * tile's browse thumbnail. HTML assets become an HtmlAssetView. A null tile or any other asset
 * type yields null. There is one shared instance, and its collaborators arrive through field
 * injection.
 */
package it.rally.rallyemotion.content;

import android.content.Context;

import it.rally.rallyemotion.content.LoadPriority.ContentType;
import it.rally.rallyemotion.debug.log.DpsLog;
import it.rally.rallyemotion.debug.log.DpsLogCategory;
import it.rally.rallyemotion.foliomodel.HtmlAsset;
import it.rally.rallyemotion.foliomodel.PdfAsset;
import it.rally.rallyemotion.foliomodel.RasterAsset;
import it.rally.rallyemotion.foliomodel.Tile;
import it.rally.rallyemotion.folioview.controller.FolioViewUtils;
import it.rally.rallyemotion.folioview.model.FolioViewModel;
import it.rally.rallyemotion.image.BitmapFactory;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.pdf.PdfManager;
import it.rally.rallyemotion.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory {

    @Inject
    RendererFactory  _rendererFactory;

    @Inject
    FolioViewUtils   _folioViewUtils;

    @Inject
    BitmapFactory    _bitmapFactory;

    @Inject
    PdfManager       _pdfManager;

    @Inject
    FolioViewModel   _folioViewModel;

    @Inject
    SignalFactory    _signalFactory;

    @Inject
    public ContentFactory() {
    }

    /**
     * Returns null when the tile is null or its content is not a RasterAsset, PdfAsset or
     * HtmlAsset, so callers must handle a missing view.
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context) {
        IContent content = null;
        if (tile != null) {
            RasterAsset browseThumbnail = null;
            // A browse thumbnail that is not a RasterAsset, or is null, is treated as absent, and
            // the views are then built with no background layer.
            if (tile.browseThumbnail instanceof RasterAsset) {
                browseThumbnail = (RasterAsset) tile.browseThumbnail;
            }
            if (tile.content instanceof RasterAsset) {
                content = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumbnail, context);
            } else if (tile.content instanceof PdfAsset) {
                content = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnail, context);
            } else if (tile.content instanceof HtmlAsset) {
                content = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnail, context);
            }
        }
        return content;
    }

    private CrossfadeView contentForRasterAsset(final Article article, final RasterAsset rasterAsset, final RasterAsset browseThumbnail, final Context context) {
        AssetView backgroundView = null;
        if (browseThumbnail != null) {
            // Without a thumbnail, backgroundView stays null and CrossfadeView receives a null
            // background.
            backgroundView = new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), ContentType.TILE_BACKGROUND, _signalFactory);
        }
        final AssetView foregroundView = new AssetView(context, rasterAsset, _rendererFactory.rendererForAsset(article, rasterAsset), ContentType.TILE_FOREGROUND, _signalFactory);
        // A raster tile has no viewport layer, so the fifth argument is null. The PDF path
        // supplies one.
        return new CrossfadeView(context, ContentType.TILE_BACKGROUND, backgroundView, foregroundView, null, _signalFactory, -1);
    }

    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset pdfAsset, final RasterAsset browseThumbnail, final Context context) {
        // The ternary stops the log call from dereferencing a missing thumbnail; a tile without
        // one logs null.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", pdfAsset.uri.toString(), browseThumbnail == null ? null : browseThumbnail.uri.toString());

        // browseThumbnail, when the tile has a raster one, is shown in the background
        AssetView backgroundView = null;
        if (browseThumbnail != null) {
            backgroundView = new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), ContentType.TILE_BACKGROUND, _signalFactory);
        }
        // The foreground renderer is built with flags false, false. The viewport renderer on the
        // next line uses false, true on the same PdfAsset, so the two layers differ only in that
        // last renderer argument.
        final AssetView foregroundView = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, false), ContentType.TILE_FOREGROUND, _signalFactory);
        final AssetView viewportView = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, true), ContentType.TILE_VIEWPORT, _signalFactory);

        // Unlike the raster case, all three layers can be present here: the thumbnail background,
        // the PDF foreground and the PDF viewport.
        return new CrossfadeView(context, ContentType.TILE_BACKGROUND, backgroundView, foregroundView, viewportView, _signalFactory, -1);
    }

    private IContent contentForHtmlAsset(final Article article, final HtmlAsset htmlAsset, final RasterAsset browseThumbnail, final Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // The article must be non-null on this path, because its named anchor and trust flag are
        // read while the view is built. The anchor getter is called once for each HtmlAssetView
        // created.
        return new HtmlAssetView(context, htmlAsset, ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory);
    }

}
