/*
 * Implements DownloadManager and keeps the application object it was constructed with for its
 * whole lifetime.
 */
package it.rally.rallyemotion.library.operation;

import it.rally.rallyemotion.MainApplication;

public class StackDownloadManager implements DownloadManager {
    private final MainApplication _application;

    public StackDownloadManager(MainApplication application) {
        _application = application;
    }
}
