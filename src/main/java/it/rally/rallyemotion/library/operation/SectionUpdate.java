/*
 * Persisted section update operation stored in the sectionupdate table; getDao fetches its
 * string-keyed DAO through the statically injected helper, which must be injected first.
 */
package it.rally.rallyemotion.library.operation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "sectionupdate")
public class SectionUpdate extends BaseSectionDownload {
    public static Dao<SectionUpdate, String> getDao() throws SQLException {
        return _applicationOpenHelper.getDao(SectionUpdate.class);
    }
}
