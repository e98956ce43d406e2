/*
 * Declares the DownloadManager interface, which has no methods.
 */
package it.rally.rallyemotion.library.operation;

public interface DownloadManager {
}
