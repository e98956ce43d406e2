/*
 * Persisted folio update operation stored in the folioupdate table; getDao fetches its
 * string-keyed DAO through the statically injected helper.
 */
package it.rally.rallyemotion.library.operation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "folioupdate")
public class FolioUpdate extends BaseFolioDownload {
    public static Dao<FolioUpdate, String> getDao() throws SQLException {
        return _applicationOpenHelper.getDao(FolioUpdate.class);
    }
}
