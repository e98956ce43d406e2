/*
 * Checks that starting the library activity under Robolectric builds a cover grid with two header
 * views, the first of which holds the entitlement banner. It also checks that the application
 * records this activity as the current one.
 */
package it.rally.rallyemotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import it.rally.rallyemotion.library.CoverGridView;
import it.rally.rallyemotion.library.EntitlementBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    @Test
    public void startShowsCoverGridBelowEntitlementBanner() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // setup() takes the activity through create, start and resume, so the resume callback has
        // already seen it.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

        CoverGridView grid = (CoverGridView) activity.findViewById(R.id.cover_grid);
        assertEquals(2, grid.getHeaderViewsCount());
        FrameLayout container = (FrameLayout) grid.getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof EntitlementBannerView);
        assertSame(activity, MainApplication.getCurrentActivity());
    }
}
