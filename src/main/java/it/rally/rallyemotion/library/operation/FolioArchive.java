/*
 * Holds only a statically injected FileUtils that is shared across every instance.
 */
package it.rally.rallyemotion.library.operation;

import it.rally.rallyemotion.utils.FileUtils;

import javax.inject.Inject;

public class FolioArchive {
    @Inject static FileUtils _fileUtils;
}
