/*
 * Stored folio part that is not an article, kept in the otherfoliopart table; it adds only a DAO
 * accessor over the id and operation fields it inherits, and that accessor needs the static helper
 * injected first.
 */
package it.rally.rallyemotion.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import it.rally.rallyemotion.persistence.ApplicationOpenHelper;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable(tableName = "otherfoliopart")
public class OtherFolioPart extends FolioPart {
    @Inject static ApplicationOpenHelper _applicationOpenHelper;

    public static Dao<OtherFolioPart, String> getDao() throws SQLException {
        return _applicationOpenHelper.getDao(OtherFolioPart.class);
    }
}
