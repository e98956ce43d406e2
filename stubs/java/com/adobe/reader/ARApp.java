// Stand-in for the PDF engine library, which is outside code that cannot be had here. It draws no
// page content: it gives a plain white page of the size the file's /MediaBox names.
package com.adobe.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class ARApp {
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    @Inject static Context _context;

    /**
     * @return A white page of the file's first /MediaBox size (612 by 792 where it has none), times scale.
     */
    public static Bitmap renderPage(String path, float scale) {
        float width = 612;
        float height = 792;
        try {
            final RandomAccessFile file = new RandomAccessFile(path, "r");
            final byte[] content = new byte[(int) file.length()];
            file.readFully(content);
            file.close();
            final Matcher box = MEDIA_BOX.matcher(new String(content, "ISO-8859-1"));
            if (box.find()) {
                width = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
                height = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
            }
        } catch (IOException e) {
            return null;
        }
        final Bitmap page = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        return page;
    }
}
