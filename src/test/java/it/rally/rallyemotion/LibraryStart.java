/*
 * Runs the app inside Robolectric with native graphics on a 411 by 731 dp portrait screen, so
 * views really lay out and draw. Folios are stored first and the activity is built after them.
 * Then the main looper is repeatedly idled before the window is both printed as a tree and
 * rendered to a bitmap.
 */
package it.rally.rallyemotion;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import it.rally.rallyemotion.model.Folio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StandInServer;

/**
 * Starts the app: the stand-in server, then the library screen with three stored folios. Prints
 * what the screen shows and writes it to target/library-screen.png.
 * Run with: mvn test -Dtest=LibraryStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-port")
public class LibraryStart {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            int[] colours = { Color.rgb(200, 60, 60), Color.rgb(60, 140, 70), Color.rgb(50, 90, 180) };
            String[] titles = { "Autumn", "Spring", "Summer" };
            File covers = MainApplication.getAppContext().getFilesDir();
            for (int i = 0; i < titles.length; i++) {
                File cover = new File(covers, titles[i] + ".png");
                // Each cover is a 120 by 160 bitmap in one colour, written as lossless PNG; PNG
                // ignores the quality of 100.
                Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(colours[i]);
                try (OutputStream out = new FileOutputStream(cover)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Folio folio = new Folio();
                folio.setId("folio-" + i);
                folio.setTitle(titles[i]);
                folio.setPreviewImageUrl("file://" + cover.getAbsolutePath());
                // The folios are stored before the activity is built below, so they already exist
                // when the library screen starts.
                Folio.getDao().create(folio);
            }

            LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
            // Thirty rounds of a 100 ms sleep followed by idling the main looper give background
            // loads about three seconds to finish and to post their results to the UI.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            print(screen, "");

            // The window must be laid out by now, as a zero width or height would make
            // createBitmap throw.
            Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(png));
            File file = new File("target/library-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                png.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + file.getAbsolutePath());
        } finally {
            // Stopped in finally so that a failure above does not leave the server running.
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // Robolectric's shadow reports the last URL the web view was asked to load, not what
            // it displayed.
            System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
