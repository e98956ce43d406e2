/*
 * Persisted folio download operation stored in the foliodownload table; getDao fetches its
 * string-keyed DAO through the statically injected helper.
 */
package it.rally.rallyemotion.library.operation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "foliodownload")
public class FolioDownload extends BaseFolioDownload {
    public static Dao<FolioDownload, String> getDao() throws SQLException {
        return _applicationOpenHelper.getDao(FolioDownload.class);
    }
}
