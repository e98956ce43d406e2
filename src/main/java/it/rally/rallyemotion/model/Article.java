/*
 * Stored article part of a folio. It adds a persisted trusted-content flag and an in-memory named
 * anchor that is handed out only once.
 */
package it.rally.rallyemotion.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.rally.rallyemotion.persistence.ApplicationOpenHelper;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable(tableName = "article")
public class Article extends FolioPart {
    @Inject static ApplicationOpenHelper _applicationOpenHelper;

    @DatabaseField
    boolean isTrustedContent;

    /**
     * Not a database field, so it is lost whenever the article is reloaded from storage.
     */
    private String _namedAnchor;

    /**
     * Reads the statically injected helper, so it can only be called after injection has run.
     */
    public static Dao<Article, String> getDao() throws SQLException {
        return _applicationOpenHelper.getDao(Article.class);
    }

    public boolean isTrustedContent() {
        return isTrustedContent;
    }

    public void setTrustedContent(boolean trustedContent) {
        isTrustedContent = trustedContent;
    }

    public void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /**
     * @return The named anchor, which is cleared, so it is given once.
     */
    public String getAndResetNamedAnchor() {
        final String namedAnchor = _namedAnchor;
        // Cleared before returning, so a second call gives null until setNamedAnchor is called
        // again.
        _namedAnchor = null;
        return namedAnchor;
    }
}
