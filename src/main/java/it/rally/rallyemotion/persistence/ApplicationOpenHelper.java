/*
 * Opens the library SQLite database through ORMLite and creates one table for each listed model
 * and operation class. When the version changes, it runs the upgrade helper and then creates any
 * table that is still missing.
 */
package it.rally.rallyemotion.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import it.rally.rallyemotion.library.operation.FolioDownload;
import it.rally.rallyemotion.library.operation.FolioUpdate;
import it.rally.rallyemotion.library.operation.SectionDownload;
import it.rally.rallyemotion.library.operation.SectionUpdate;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.model.OtherFolioPart;

import java.sql.SQLException;

import javax.inject.Inject;

public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "library.db";
    /**
     * Raising this number makes Android call onUpgrade with the old and new numbers the next time
     * the database is opened.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * A persisted class added to this list gets its table both on a fresh install and on an
     * upgrade.
     */
    private static final Class<?>[] TABLES = { Folio.class, Article.class, OtherFolioPart.class, FolioDownload.class,
            FolioUpdate.class, SectionDownload.class, SectionUpdate.class };

    /**
     * Filled by field injection; onUpgrade reads it, so it must be injected before the database is
     * first opened at a higher version.
     */
    @Inject UpgradeHelper _upgradeHelper;

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // IfNotExists lets onUpgrade reuse this method without failing on tables that
                // already exist.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // Rethrown unchecked because the override cannot declare SQLException; the failure
            // propagates out of the call that opened the database.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        _upgradeHelper.upgradeDatabase(db, oldVersion, newVersion);
        // upgradeDatabase only changes the tables that are there; the missing ones are made here
        onCreate(db, connectionSource);
    }
}
