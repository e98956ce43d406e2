package it.rally.rallyemotion.utils;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;

public class FileUtils {
    @Inject
    public FileUtils() {
    }

    public File createFile(File parent, String name) {
        return new File(parent, name);
    }

    /**
     * Deletes a file, or a folder with all it holds. A non-null filter limits the deletion to the
     * entries it accepts.
     */
    public boolean recursiveDelete(File file, FileFilter filter) {
        // listFiles gives null for a plain file, which then goes straight to delete.
        final File[] children = filter == null ? file.listFiles() : file.listFiles(filter);
        if (children != null) {
            for (File child : children) {
                recursiveDelete(child, filter);
            }
        }
        // Entries the filter rejects stay, so their folder's delete fails and returns false; the
        // children's results are ignored.
        return file.delete();
    }
}
