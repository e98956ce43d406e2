/*
 * Stored folio record with an id, a title and a preview image URL. Each setter writes its field
 * and then dispatches a one-element change list that names the property. LibraryModel keys folios
 * by getId, and FolioApiService listens on the changed signal to re-send a folio's JSON to the
 * page.
 */
package it.rally.rallyemotion.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.rally.rallyemotion.persistence.ApplicationOpenHelper;
import it.rally.rallyemotion.signal.Signal;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@DatabaseTable(tableName = "folio")
public class Folio {
    @Inject static ApplicationOpenHelper _applicationOpenHelper;

    @DatabaseField(id = true)
    String id;

    @DatabaseField
    String title;

    @DatabaseField
    String previewImageUrl;

    /**
     * Not persisted; ORMLite fills the annotated fields directly when loading, so a load fires no
     * change.
     */
    private final Signal<List<PropertyChange<Folio>>> _changedSignal = new Signal<List<PropertyChange<Folio>>>();

    public static Dao<Folio, String> getDao() throws SQLException {
        return _applicationOpenHelper.getDao(Folio.class);
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return _changedSignal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        // Dispatch follows the assignment, so handlers read the new value, and setting an equal
        // value still dispatches.
        changed("id");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed("title");
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
        changed("previewImageUrl");
    }

    private void changed(String propertyName) {
        // The property name is the literal the setter passes in, for example title, which lets
        // handlers filter by property.
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<Folio>(this, propertyName)));
    }
}
