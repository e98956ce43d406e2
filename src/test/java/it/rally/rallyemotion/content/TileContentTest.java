/*
 * Tests how ContentFactory turns a tile's content and thumbnail assets into views, and how
 * ContentReadyHandler reports a set of contents becoming ready or falling back. Assets are real
 * files written to the cache directory. Raster and PDF tiles yield a CrossfadeView whose layers
 * are AssetViews, and HTML tiles yield an HtmlAssetView. Background decoding is awaited through
 * Await, while an HTML page turns ready only when the test fires the page-finished callback
 * itself.
 */
package it.rally.rallyemotion.content;

import static it.rally.rallyemotion.content.delegates.IContentLifecycle.ReadyState.NOT_READY;
import static it.rally.rallyemotion.content.delegates.IContentLifecycle.ReadyState.READY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import it.rally.rallyemotion.Await;
import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.content.delegates.ContentLifecycleDelegate;
import it.rally.rallyemotion.foliomodel.Asset;
import it.rally.rallyemotion.foliomodel.HtmlAsset;
import it.rally.rallyemotion.foliomodel.PdfAsset;
import it.rally.rallyemotion.foliomodel.RasterAsset;
import it.rally.rallyemotion.foliomodel.Tile;
import it.rally.rallyemotion.jsapi.ReadingApiMediator;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.utils.concurrent.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileContentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentFactory factory = MainApplication.getApplication().getApplicationGraph().get(ContentFactory.class);
    /**
     * Listener calls in order, as "show key" or "hide key" with " off main" appended when a call
     * arrives off the main thread; JUnit makes a fresh list for each test.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Writes the bytes to a cache file of that name and points the asset at it; a later call with
     * the same name overwrites the file.
     */
    private <T extends Asset> T asset(T asset, String name, byte[] bytes) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        asset.uri = Uri.fromFile(file);
        return asset;
    }

    /**
     * Encodes a solid PNG of the given size, so a layer's bitmap size later shows its source: 8x4
     * is the content and 2x3 the thumbnail.
     */
    private RasterAsset png(String name, int width, int height, int colour) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return asset(new RasterAsset(), name, out.toByteArray());
    }

    /**
     * Builds a tile from the two assets, either of which may be null, and asks the factory for its
     * content.
     */
    private IContent content(Article article, Asset content, Asset thumbnail) {
        Tile tile = new Tile();
        tile.content = content;
        tile.browseThumbnail = thumbnail;
        return factory.contentForTile(article, tile, context);
    }

    private HtmlAssetView html(Article article) throws Exception {
        return (HtmlAssetView) content(article, asset(new HtmlAsset(), "page.html", "<html><body>Hi</body></html>".getBytes()), null);
    }

    /**
     * Waits until every layer is READY, then gives the crossfade's own state followed by each
     * layer's bitmap size in child order, for example "READY 2x3 8x4".
     */
    private static String layers(CrossfadeView view) {
        Await.until(() -> {
            for (int i = 0; i < view.getChildCount(); i++) {
                if (((AssetView) view.getChildAt(i)).getLifecycleDelegate().getReadyState() != READY) {
                    return false;
                }
            }
            return true;
        });
        String layers = view.getLifecycleDelegate().getReadyState().toString();
        for (int i = 0; i < view.getChildCount(); i++) {
            Bitmap bitmap = ((BitmapDrawable) ((AssetView) view.getChildAt(i)).getDrawable()).getBitmap();
            layers += " " + bitmap.getWidth() + "x" + bitmap.getHeight();
        }
        return layers;
    }

    /** Draws the view at 40 by 40 pixels and gives the colour at its centre. */
    private static int centre(View view) {
        // Exact specs fix the size whatever the bitmaps are, so pixel (20, 20) is always the
        // centre.
        view.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    private static void finish(HtmlAssetView view) {
        // Robolectric's web view does not run page loads, so the test fires onPageFinished on the
        // registered client itself; that is what turns the view READY.
        shadowOf(view).getWebViewClient().onPageFinished(view, "page");
    }

    /**
     * Makes a handler keyed "key" over the given contents that waits for READY and records each
     * show and hide in events. A handler whose contents are all ready already shows while it is
     * being constructed.
     */
    private ContentReadyHandler handler(List<IContent> contents) {
        return new ContentReadyHandler("key", contents, new ContentReadyHandler.ContentReadyListener() {
            @Override
            public void onShowContent(Object key) {
                events.add("show " + key + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void onHideContent(Object key) {
                events.add("hide " + key + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }
        }, READY, MainApplication.getApplication().getApplicationGraph().get(ThreadUtils.class));
    }

    @Test
    public void rasterTileGivesCrossfadeOfThumbnailAndRaster() throws Exception {
        // The content is the green 8x4 PNG and the thumbnail the red 2x3, so their sizes tell the
        // layers apart.
        CrossfadeView view = (CrossfadeView) content(new Article(), png("a.png", 8, 4, Color.GREEN), png("t.png", 2, 3, Color.RED));
        // Decoding runs in the background, so just after creation the crossfade is not ready.
        assertEquals(NOT_READY, view.getLifecycleDelegate().getReadyState());
        assertEquals("READY 2x3 8x4", layers(view));
        // Green at the centre shows that the content layer is drawn over the thumbnail.
        assertEquals(Color.GREEN, centre(view));

        // A PdfAsset given no file as the thumbnail adds no thumbnail layer, so only the 8x4
        // content remains.
        CrossfadeView noThumbnail = (CrossfadeView) content(new Article(), png("a.png", 8, 4, Color.GREEN), new PdfAsset());
        assertEquals("READY 8x4", layers(noThumbnail));
    }

    @Test
    public void pdfTileGivesThumbnailPageAndViewportAtTwiceTheScale() throws Exception {
        PdfAsset pdf = asset(new PdfAsset(), "a.pdf", "%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 30 40] >> endobj\n%%EOF\n".getBytes());
        CrossfadeView view = (CrossfadeView) content(new Article(), pdf, png("t.png", 2, 3, Color.RED));
        // The layers are the thumbnail, the page rendered at its 30 by 40 MediaBox, and a viewport
        // at 60x80, twice that scale.
        assertEquals("READY 2x3 30x40 60x80", layers(view));
        assertEquals("READY 30x40 60x80", layers((CrossfadeView) content(new Article(), pdf, null)));
    }

    @Test
    public void htmlTileLoadsPageWithAnchorOnceAndBridgeOnlyWhenTrusted() throws Exception {
        Article article = new Article();
        // Trust is what gets the nativeBridge interface installed, as the untrusted case at the
        // end shows.
        article.setTrustedContent(true);
        article.setNamedAnchor("part2");
        HtmlAssetView view = html(article);
        String url = Uri.fromFile(new File(context.getCacheDir(), "page.html")).toString();
        assertEquals(url + "#part2", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface("nativeBridge") instanceof ReadingApiMediator);
        assertEquals(NOT_READY, view.getLifecycleDelegate().getReadyState());
        finish(view);
        assertEquals(READY, view.getLifecycleDelegate().getReadyState());

        // The anchor is used once: a second view of the same article loads the URL without it.
        assertEquals(url, shadowOf(html(article)).getLastLoadedUrl());
        assertNull(shadowOf(html(new Article())).getJavascriptInterface("nativeBridge"));
    }

    @Test
    public void nullTileOrOtherContentGivesNull() throws Exception {
        assertNull(factory.contentForTile(new Article(), null, context));
        // Content that is a plain Asset, neither raster, PDF nor HTML, yields null even with a
        // valid thumbnail.
        assertNull(content(new Article(), new Asset(), png("t.png", 2, 3, Color.RED)));
    }

    @Test
    public void readyHandlerShowsWhenAllReadyAndHidesOnFallBack() throws Exception {
        // With no contents the condition holds at once, so show fires during construction.
        handler(Collections.<IContent>emptyList());
        assertEquals(Arrays.asList("show key"), events);
        events.clear();

        CrossfadeView raster = (CrossfadeView) content(new Article(), png("a.png", 8, 4, Color.GREEN), null);
        HtmlAssetView page = html(new Article());
        List<IContent> contents = Arrays.<IContent>asList(raster, page);
        handler(contents);
        // Waits for raster decoding, which leaves the page as the only content not yet ready,
        // hence no events.
        Await.until(() -> raster.getLifecycleDelegate().getReadyState() == READY);
        assertEquals(0, events.size());
        finish(page);
        // The last content turning READY makes the handler show, on the main thread and before
        // this line.
        assertEquals(Arrays.asList("show key"), events);
        ((ContentLifecycleDelegate) page.getLifecycleDelegate()).setReadyState(NOT_READY);
        assertEquals(Arrays.asList("show key", "hide key"), events);

        finish(page);
        handler(contents);
        // The page finishing again makes the first handler show, and the new handler, finding
        // every content ready, shows at construction.
        assertEquals(Arrays.asList("show key", "hide key", "show key", "show key"), events);
    }

    @Test
    public void readyHandlerMovesBackgroundDispatchToMainThreadAndIgnoresWhileDisabled() throws Exception {
        HtmlAssetView page = html(new Article());
        ContentReadyHandler handler = handler(Arrays.<IContent>asList(page));
        // While disabled, the handler records nothing even when the page turns ready.
        handler.setEnabled(false);
        finish(page);
        assertEquals(0, events.size());
        // Re-enabling checks the state at once and shows, since the page is now ready.
        handler.setEnabled(true);
        assertEquals(Arrays.asList("show key"), events);

        // Changes the ready state from a plain thread, where the handler must not call its
        // listener.
        Thread thread = new Thread(() -> ((ContentLifecycleDelegate) page.getLifecycleDelegate()).setReadyState(NOT_READY));
        thread.start();
        thread.join();
        // Right after join the hide is still unrecorded, because it was posted to the main looper
        // rather than run on the other thread.
        assertEquals(1, events.size());
        // Idling the main looper runs the posted hide, and its entry lacks " off main".
        Await.until(() -> events.size() == 2);
        assertEquals("hide key", events.get(1));
    }
}
