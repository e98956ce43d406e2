/*
 * Base for persisted section download operations; it shares the static database helper and stores
 * the folio part being worked on in a single column.
 */
package it.rally.rallyemotion.library.operation;

import com.j256.ormlite.field.DatabaseField;

import it.rally.rallyemotion.model.FolioPart;
import it.rally.rallyemotion.persistence.ApplicationOpenHelper;
import it.rally.rallyemotion.persistence.Persistable;
import it.rally.rallyemotion.persistence.datatypes.FolioPartType;

import javax.inject.Inject;

/**
 * Keeps the folio part it works on, an Article or an OtherFolioPart.
 */
public abstract class BaseSectionDownload extends Operation implements Persistable {
    @Inject static ApplicationOpenHelper _applicationOpenHelper;

    /**
     * The FolioPartType persister class converts this field, declared as the abstract FolioPart,
     * to and from its database column.
     */
    @DatabaseField(persisterClass = FolioPartType.class)
    FolioPart folioPart;

    public FolioPart getFolioPart() {
        return folioPart;
    }

    public void setFolioPart(FolioPart folioPart) {
        this.folioPart = folioPart;
    }
}
