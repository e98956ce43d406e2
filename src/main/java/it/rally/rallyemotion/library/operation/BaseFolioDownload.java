/*
 * Base for persisted folio download operations; it shares a statically injected database helper
 * that subclasses use to get their DAOs.
 */
package it.rally.rallyemotion.library.operation;

import it.rally.rallyemotion.persistence.ApplicationOpenHelper;
import it.rally.rallyemotion.persistence.Persistable;

import javax.inject.Inject;

public abstract class BaseFolioDownload extends Operation implements Persistable {
    @Inject static ApplicationOpenHelper _applicationOpenHelper;
}
