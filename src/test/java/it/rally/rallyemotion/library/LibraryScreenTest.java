/*
 * Checks the library screen's cover grid under Robolectric with native graphics at a 320dp-wide
 * portrait configuration. It covers how stored folios are laid out in rows, how the grid follows
 * library model changes, how many columns fit a width, how covers load and are cached, and how the
 * banner and model listeners behave across sign-out and teardown. Helpers store folios and start
 * LibraryActivity, write one-colour PNG covers into the files directory, and read back each row's
 * titles and each cover's centre pixel. Loading is asynchronous, so most checks wait with
 * Await.until.
 */
package it.rally.rallyemotion.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;

import it.rally.rallyemotion.Await;
import it.rally.rallyemotion.LibraryActivity;
import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.R;
import it.rally.rallyemotion.entitlement.EntitlementService;
import it.rally.rallyemotion.library.model.LibraryModel;
import it.rally.rallyemotion.library.model.LibraryViewModel;
import it.rally.rallyemotion.library.preview.FolioPreviewProvider;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.signal.Signal;
import it.rally.rallyemotion.signal.collection.SignalingHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h800dp-port")
public class LibraryScreenTest {
    private static ObjectGraph graph() {
        return MainApplication.getApplication().getApplicationGraph();
    }

    private static Folio folio(String id, String title, String previewImageUrl) {
        Folio folio = new Folio();
        folio.setId(id);
        folio.setTitle(title);
        folio.setPreviewImageUrl(previewImageUrl);
        return folio;
    }

    /** Stores the folios, then launches the library screen. */
    private static CoverGridView start(Folio... folios) throws Exception {
        // Stored through the DAO before the activity exists, so the screen finds them when it
        // loads.
        for (Folio folio : folios) {
            Folio.getDao().create(folio);
        }
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        return (CoverGridView) activity.findViewById(R.id.cover_grid);
    }

    /** The laid-out rows, each cell's title or "" for an empty cell. */
    private static List<List<String>> rows(CoverGridView grid) {
        List<List<String>> rows = new ArrayList<>();
        // Starts after the header views, so every remaining child is a CoverGroup row; a hidden
        // cell is an unused slot at the end of the last row.
        for (int i = grid.getHeaderViewsCount(); i < grid.getChildCount(); i++) {
            CoverGroup group = (CoverGroup) grid.getChildAt(i);
            List<String> row = new ArrayList<>();
            for (int c = 0; c < group.getNumColumns(); c++) {
                CoverView cell = group.getCoverView(c);
                // Child 1 of a cell is its title and child 0 its cover image, as coverColour also
                // relies on.
                row.add(cell.getVisibility() == View.VISIBLE ? ((TextView) cell.getChildAt(1)).getText().toString() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Returns 0 when the cell holds no bitmap; otherwise the centre pixel, which for the
     * one-colour covers below is their colour.
     */
    private static int coverColour(CoverGridView grid, int row, int column) {
        CoverView cell = ((CoverGroup) grid.getChildAt(grid.getHeaderViewsCount() + row)).getCoverView(column);
        Drawable drawable = ((ImageView) cell.getChildAt(0)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * A 30 by 40 bitmap filled with one colour, saved as PNG; the returned file URL lets a cell's
     * colour show whose cover it holds.
     */
    private static String cover(String name, int colour) throws Exception {
        File file = new File(MainApplication.getAppContext().getFilesDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Switches orientation, measures the grid at the given width in dp converted to pixels, and
     * reads the column count from the first row the adapter builds after the headers; 300 dp in
     * portrait gives 2.
     */
    private static int columnsAt(CoverGridView grid, String orientation, int dp) {
        RuntimeEnvironment.setQualifiers(orientation);
        float pxPerDp = grid.getResources().getDisplayMetrics().density;
        grid.measure(MeasureSpec.makeMeasureSpec(Math.round(dp * pxPerDp), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        return ((CoverGroup) grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid)).getNumColumns();
    }

    @Test
    public void storedFoliosShowAsRowsOfCoversByTitle() throws Exception {
        CoverGridView grid = start(folio("1", "Summer", cover("summer", Color.RED)),
                folio("2", "Autumn", cover("autumn", Color.GREEN)), folio("3", "Spring", cover("spring", Color.BLUE)));

        // Rows follow title order, not id: Autumn and Spring fill the first row, Summer the second
        // with one empty cell, and each colour lands on its own folio.
        Await.until(() -> rows(grid).equals(asList(asList("Autumn", "Spring"), asList("Summer", ""))));
        Await.until(() -> coverColour(grid, 0, 0) == Color.GREEN && coverColour(grid, 0, 1) == Color.BLUE
                && coverColour(grid, 1, 0) == Color.RED);
    }

    @Test
    public void addingOrRemovingFolioOrFilteringRefreshesGrid() throws Exception {
        CoverGridView grid = start(folio("b", "Beta", null));
        SignalingHashMap<String, Folio> folios = graph().get(LibraryModel.class).getFolios();

        // Puts and removes on the model's map refresh the grid; after the rename, running the
        // adapter's filter again re-sorts so Zeta follows Beta.
        folios.put("a", folio("a", "Alpha", null));
        Await.until(() -> rows(grid).equals(asList(asList("Alpha", "Beta"))));
        folios.get("a").setTitle("Zeta");
        ((CoverAdapter) ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter()).getFilter().filter(null);
        Await.until(() -> rows(grid).equals(asList(asList("Beta", "Zeta"))));
        folios.remove("b");
        // Removing Beta leaves Zeta alone with one empty cell.
        Await.until(() -> rows(grid).equals(asList(asList("Zeta", ""))));
    }

    @Test
    public void bannerShowsAfterSignInAndRefusedRenewalBeforeMainThreadRuns() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            View banner = start().findViewById(R.id.entitlement_banner);
            assertEquals(View.VISIBLE, banner.getVisibility());

            EntitlementService entitlement = graph().get(EntitlementService.class);
            // After sign-in the stored ticket is replaced, so the background re-registration
            // queued next is refused and signs out before the main looper has run anything.
            assertTrue(entitlement.signIn("reader", "secret"));
            MainApplication.getAppContext().getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE).edit()
                    .putString("entitlementTicket", "unknown").commit();
            entitlement.queueReregisterDevice();
            Await.backgroundWork();
            assertFalse(entitlement.isAuthenticated());
            // Sign-in and sign-out both happened before the main looper ran; once it runs, the
            // banner must end visible to match the signed-out state.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void columnTableBoundariesInBothOrientations() throws Exception {
        CoverGridView grid = start(folio("1", "Summer", null));
        // Width in dp and expected columns on each side of every boundary: portrait gives 1 below
        // 300, 2 from 300, 3 from 512 and 4 from 1024; landscape 2 below 400, 3 from 400, 4 from
        // 500, 5 from 700 and 6 from 1024.
        int[][] table = { { 299, 1 }, { 300, 2 }, { 511, 2 }, { 512, 3 }, { 1023, 3 }, { 1024, 4 } };
        for (int[] entry : table) {
            assertEquals("portrait " + entry[0], entry[1], columnsAt(grid, "+port", entry[0]));
        }
        table = new int[][] { { 399, 2 }, { 400, 3 }, { 499, 3 }, { 500, 4 }, { 699, 4 }, { 700, 5 }, { 1023, 5 }, { 1024, 6 } };
        for (int[] entry : table) {
            assertEquals("landscape " + entry[0], entry[1], columnsAt(grid, "+land", entry[0]));
        }
    }

    @Test
    public void previewUrlsDifferingOnlyInQueryShareCacheFile() {
        graph().get(FolioPreviewProvider.class);
        DiscCacheAware cache = ImageLoader.getInstance().getDiscCache();

        // URLs that differ only in their query map to the same disc cache file, while different
        // paths get different files.
        assertEquals(cache.get("http://localhost/cover.png?v=1"), cache.get("http://localhost/cover.png?v=2"));
        assertNotEquals(cache.get("http://localhost/cover.png"), cache.get("http://localhost/other.png"));
    }

    @Test
    public void recycledCellShowsNoCoverWhileItsOwnCannotLoad() throws Exception {
        // Alpha's red cover loads first; Beta's cover points at a missing file, so once Alpha is
        // removed and Beta takes that cell it must show no bitmap rather than the leftover red.
        CoverGridView grid = start(folio("a", "Alpha", cover("alpha", Color.RED)));
        Await.until(() -> coverColour(grid, 0, 0) == Color.RED);

        SignalingHashMap<String, Folio> folios = graph().get(LibraryModel.class).getFolios();
        folios.put("b", folio("b", "Beta", "file:///missing/beta.png"));
        folios.remove("a");
        Await.until(() -> rows(grid).equals(asList(asList("Beta", ""))));
        assertEquals(0, coverColour(grid, 0, 0));
    }

    @Test
    public void destroyedScreenStopsFollowingLibraryModels() throws Exception {
        // Reads Signal's private handler set by reflection to count listeners on both models'
        // changed signals; a set-up screen adds two in total and destroying it must remove both.
        Field handlers = Signal.class.getDeclaredField("_handlers");
        handlers.setAccessible(true);
        Set<?> model = (Set<?>) handlers.get(graph().get(LibraryModel.class).getChangedSignal());
        Set<?> viewModel = (Set<?>) handlers.get(graph().get(LibraryViewModel.class).getChangedSignal());
        int before = model.size() + viewModel.size();
        ActivityController<LibraryActivity> screen = Robolectric.buildActivity(LibraryActivity.class).setup();
        assertEquals(before + 2, model.size() + viewModel.size());
        screen.pause().stop().destroy();
        assertEquals(before, model.size() + viewModel.size());
    }
}
