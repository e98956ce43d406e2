/*
 * Persisted section download operation stored in the sectiondownload table; getDao fetches its
 * string-keyed DAO through the statically injected helper, which must be injected first.
 */
package it.rally.rallyemotion.library.operation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "sectiondownload")
public class SectionDownload extends BaseSectionDownload {
    public static Dao<SectionDownload, String> getDao() throws SQLException {
        return _applicationOpenHelper.getDao(SectionDownload.class);
    }
}
