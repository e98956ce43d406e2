/*
 * Robolectric tests for the app's SQLite database, library.db, as opened through
 * ApplicationOpenHelper, and for the viewer upgrade that runs at launch. The upgrade tests write
 * an older schema by hand with raw SQL and stamp its version. They then open the file through the
 * app's helper so that its upgrade path runs, and check the tables and rows that come out. The
 * reference tests store Article and OtherFolioPart rows and the four operation types through their
 * DAOs, and read the links between them back. The last test calls UpgradeHelper.upgradeViewer
 * against a local HTTP server and watches SharedPreferences and folders on external storage.
 */
package it.rally.rallyemotion.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import it.rally.rallyemotion.Await;
import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.library.operation.FolioDownload;
import it.rally.rallyemotion.library.operation.FolioUpdate;
import it.rally.rallyemotion.library.operation.Operation;
import it.rally.rallyemotion.library.operation.SectionDownload;
import it.rally.rallyemotion.library.operation.SectionUpdate;
import it.rally.rallyemotion.model.Article;
import it.rally.rallyemotion.model.Folio;
import it.rally.rallyemotion.model.OtherFolioPart;

import java.io.File;
import java.sql.SQLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {
    // the old tables' columns, in the order of UpgradeHelper's SQL
    private static final String PART = "`id`, `folioId`, `section`, `downloadSize`, `uncompressedSize`, `md5`, `downloadPriority`,"
            + " `currentServerVersion`, `installedVersion`, `isInstalled`, `currentStateChangingOperation`, `tempFile`, `localStorageId`, `localRoot`";
    /**
     * Article-specific columns followed by every PART column, so an old article table holds the
     * shared part columns too. SQLite allows columns without types, so both lists serve directly
     * as CREATE TABLE bodies. `index` needs its backticks because it is an SQL keyword.
     */
    private static final String ARTICLE = "`articleScrollPosition`, `orientations`, `title`, `description`, `author`, `kicker`, `hasPhoto`,"
            + " `hasVideo`, `hasAudio`, `hasSlideshow`, `isAdvertisement`, `hideFromToc`, `portraitPages`, `landscapePages`,"
            + " `portraitSmoothScrolling`, `landscapeSmoothScrolling`, `targetDimensions`, `formatVersion`, `targetViewerVersion`,"
            + " `portraitThumbnail`, `landscapeThumbnail`, `tocThumbnail`, `lastUpdated`, `alwaysDisplayOverlays`, `enableZooming`,"
            + " `collectionData`, `index`, " + PART;

    /**
     * Asks the application's object graph on each call, so the tests use whichever helper instance
     * the app itself uses.
     */
    private static ApplicationOpenHelper helper() {
        return MainApplication.getApplication().getApplicationGraph().get(ApplicationOpenHelper.class);
    }

    /** A statement: its SQL, then its bind arguments. */
    private static Object[] sql(String sql, Object... args) {
        // Nesting the bind arguments in their own array lets upgrade take statements with
        // different argument counts in one varargs list. For example, sql("... VALUES (?)", "a1")
        // gives {"... VALUES (?)", {"a1"}}, and upgrade casts the two slots back.
        return new Object[] { sql, args };
    }

    /** Writes library.db at the given version, then opens it through the app's helper. */
    private static SQLiteDatabase upgrade(int version, Object[]... statements) {
        // Same file name the app's helper opens, so the helper finds this hand-made file instead
        // of creating its own.
        File file = MainApplication.getAppContext().getDatabasePath("library.db");
        // The database directory may not exist yet on a fresh run, and openOrCreateDatabase does
        // not create parent directories.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (Object[] statement : statements) {
            // CREATE statements pass an empty argument array, which execSQL accepts.
            old.execSQL((String) statement[0], (Object[]) statement[1]);
        }
        // Stamping the old version before closing is what makes the helper treat the file as old
        // and upgrade it from this version on the next open.
        old.setVersion(version);
        old.close();
        // This open triggers the upgrade, so the database returned already has the new schema.
        return helper().getWritableDatabase();
    }

    /**
     * Gives the first column of the first row, or null where that value is SQL NULL; a query that
     * returns no rows throws instead.
     */
    private static String string(SQLiteDatabase db, String query, String... args) {
        return DatabaseUtils.stringForQuery(db, query, args);
    }

    /**
     * Joins the table names with commas in name order, leaving out android_metadata and
     * sqlite_sequence, which Android and AUTOINCREMENT create on their own. The result can then be
     * compared with EVERY_TABLE as a single string.
     */
    private static String tables(SQLiteDatabase db) {
        return string(db, "SELECT group_concat(`name`) FROM (SELECT `name` FROM `sqlite_master` WHERE `type` = 'table'"
                + " AND `name` NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY `name`)");
    }

    /**
     * Alphabetical so that it matches tables(). It has no partdownload, so matching it also proves
     * the version 1 partdownload table was dropped.
     */
    private static final String EVERY_TABLE = "article,folio,foliodownload,folioupdate,otherfoliopart,sectiondownload,sectionupdate";

    @Test
    public void firstStartCreatesVersion5DatabaseWithEveryTable() throws Exception {
        // countOf on each DAO fails if its table is missing, so a sum of zero shows that all seven
        // tables exist and are empty.
        assertEquals(0, Folio.getDao().countOf() + Article.getDao().countOf() + OtherFolioPart.getDao().countOf()
                + FolioDownload.getDao().countOf() + FolioUpdate.getDao().countOf() + SectionDownload.getDao().countOf()
                + SectionUpdate.getDao().countOf());
        SQLiteDatabase db = helper().getReadableDatabase();
        assertEquals(5, db.getVersion());
        assertEquals(EVERY_TABLE, tables(db));
    }

    @Test
    public void upgradeFromVersion1RebuildsPartsAndExtendsFolio() throws Exception {
        // The version 1 file has article and otherfoliopart keyed on localStorageId, an obsolete
        // partdownload table, and a folio table without the later columns.
        SQLiteDatabase db = upgrade(1,
                sql("CREATE TABLE `article` (" + ARTICLE + ", PRIMARY KEY (`localStorageId`))"),
                sql("INSERT INTO `article` (`title`, `id`, `localStorageId`) VALUES (?, ?, ?)", "Title", "art", "a1"),
                sql("CREATE TABLE `otherfoliopart` (" + PART + ", PRIMARY KEY (`localStorageId`))"),
                sql("INSERT INTO `otherfoliopart` (`id`, `md5`, `localStorageId`) VALUES (?, ?, ?)", "other", "abc", "o1"),
                sql("CREATE TABLE `partdownload` (`id` VARCHAR)"),
                sql("CREATE TABLE `folio` (`id` VARCHAR PRIMARY KEY, `title` VARCHAR, `previewImageUrl` VARCHAR,"
                        + " `isFree` SMALLINT, `entitlementType` VARCHAR, `installedVersion` INTEGER)"),
                // installed free, installed paid, then two rows that keep a null download entitlement type
                sql("INSERT INTO `folio` (`id`, `isFree`, `entitlementType`, `installedVersion`) VALUES (?, ?, ?, ?),"
                        + " (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                        "f1", 1, "paid", 0, "f2", 0, "paid", 2, "f3", 2, "paid", 1, "f4", 1, "paid", -1));

        assertEquals(5, db.getVersion());
        assertEquals(EVERY_TABLE, tables(db));
        // Linking a new SectionDownload to the migrated article shows that sectiondownload exists
        // and that a1 survived under its old key.
        SectionDownload download = new SectionDownload();
        download.setFolioPart(Article.getDao().queryForId("a1"));
        SectionDownload.getDao().create(download);
        assertEquals("a1", SectionDownload.getDao().queryForId(download.getId()).getFolioPart().getLocalStorageId());
        assertEquals("a1", Article.getDao().queryForId("a1").getLocalStorageId());
        // The row's own data must survive the rebuild, not just its key.
        assertEquals("Title|art", string(db, "SELECT `title` || '|' || `id` FROM `article`"));
        assertEquals("o1", OtherFolioPart.getDao().queryForId("o1").getLocalStorageId());
        assertEquals("other|abc", string(db, "SELECT `id` || '|' || `md5` FROM `otherfoliopart`"));
        assertEquals(4, Folio.getDao().countOf());
        // The expected result traced from the rows: f1 (isFree 1, installedVersion 0) becomes
        // free, and f2 (isFree 0, installedVersion 2) takes its entitlementType, paid. f3 (isFree
        // 2) and f4 (installedVersion -1) stay null, which ifnull turns into an empty string.
        assertEquals("f1:free,f2:paid,f3:,f4:", string(db, "SELECT group_concat(`id` || ':' || ifnull(`downloadEntitlementType`, ''))"
                + " FROM (SELECT * FROM `folio` ORDER BY `id`)"));
        // count() skips NULLs, so 0 means all four new folio columns exist and are null in every
        // migrated row; a missing column would make the query fail.
        assertEquals("0", string(db, "SELECT count(`isInstantViewable`) + count(`storeDescription`)"
                + " + count(`priceAmountMicros`) + count(`priceCurrencyCode`) FROM `folio`"));
    }

    @Test
    public void upgradeFromVersion3WithoutFolioTableGoesThrough() throws Exception {
        // Only the article table exists here, so the upgrade has to create folio and the other
        // tables rather than alter them.
        SQLiteDatabase db = upgrade(3,
                sql("CREATE TABLE `article` (" + ARTICLE + ", PRIMARY KEY (`localStorageId`))"),
                sql("INSERT INTO `article` (`localStorageId`) VALUES (?)", "a1"));

        assertEquals(5, db.getVersion());
        assertEquals(EVERY_TABLE, tables(db));
        // A row written before this column existed must read back as not trusted.
        assertFalse(Article.getDao().queryForId("a1").isTrustedContent());
        Folio.getDao().create(new Folio());
        assertEquals(1, Folio.getDao().countOf());
    }

    @Test
    public void partsAndSectionOperationsReadBackWhatTheyReference() throws Exception {
        Article article = new Article();
        Article.getDao().create(article);
        OtherFolioPart other = new OtherFolioPart();
        OtherFolioPart.getDao().create(other);
        FolioDownload folioDownload = new FolioDownload();
        FolioDownload.getDao().create(folioDownload);
        FolioUpdate folioUpdate = new FolioUpdate();
        FolioUpdate.getDao().create(folioUpdate);
        SectionDownload sectionDownload = new SectionDownload();
        sectionDownload.setFolioPart(article);
        SectionDownload.getDao().create(sectionDownload);
        SectionUpdate sectionUpdate = new SectionUpdate();
        sectionUpdate.setFolioPart(other);
        SectionUpdate.getDao().create(sectionUpdate);

        // Stores each of the four operation types on an Article and checks that both its class and
        // its id are restored.
        for (Operation operation : new Operation[] { folioDownload, folioUpdate, sectionDownload, sectionUpdate }) {
            Article part = new Article();
            part.setCurrentStateChangingOperation(operation);
            Article.getDao().create(part);
            Operation read = Article.getDao().queryForId(part.getLocalStorageId()).getCurrentStateChangingOperation();
            assertEquals(operation.getClass(), read.getClass());
            assertEquals(operation.getId(), read.getId());
        }
        OtherFolioPart otherPart = new OtherFolioPart();
        otherPart.setCurrentStateChangingOperation(folioUpdate);
        OtherFolioPart.getDao().create(otherPart);
        assertEquals(folioUpdate.getId(), OtherFolioPart.getDao().queryForId(otherPart.getLocalStorageId())
                .getCurrentStateChangingOperation().getId());

        // The cast throws if the wrong part type is read back.
        Article readArticle = (Article) SectionDownload.getDao().queryForId(sectionDownload.getId()).getFolioPart();
        assertEquals(article.getLocalStorageId(), readArticle.getLocalStorageId());
        OtherFolioPart readOther = (OtherFolioPart) SectionUpdate.getDao().queryForId(sectionUpdate.getId()).getFolioPart();
        assertEquals(other.getLocalStorageId(), readOther.getLocalStorageId());
    }

    @Test
    public void partUnderItsOwnSectionDownloadReadsBack() throws Exception {
        // The two objects point at each other, and the download is written before the article it
        // names; both directions must still resolve after reading.
        Article article = new Article();
        SectionDownload download = new SectionDownload();
        download.setFolioPart(article);
        article.setCurrentStateChangingOperation(download);
        SectionDownload.getDao().create(download);
        Article.getDao().create(article);

        assertEquals(download.getId(), Article.getDao().queryForId(article.getLocalStorageId())
                .getCurrentStateChangingOperation().getId());
        assertEquals(article.getLocalStorageId(), SectionDownload.getDao().queryForId(download.getId())
                .getFolioPart().getLocalStorageId());
    }

    @Test
    public void unknownReferencesAndNullOperation() throws Exception {
        // A part that was never saved in either table makes reading the download throw
        // SQLException.
        SectionDownload lost = new SectionDownload();
        lost.setFolioPart(new Article());
        SectionDownload.getDao().create(lost);
        try {
            SectionDownload.getDao().queryForId(lost.getId());
            fail("a part in neither table was read");
        } catch (SQLException expected) {
        }

        // An operation that was never saved is handled differently: the reference reads back as
        // null and does not fail.
        Article unknown = new Article();
        unknown.setCurrentStateChangingOperation(new FolioDownload());
        Article.getDao().create(unknown);
        assertNull(Article.getDao().queryForId(unknown.getLocalStorageId()).getCurrentStateChangingOperation());

        // A part with no operation stores SQL NULL in the column, so string() returns null.
        Article none = new Article();
        Article.getDao().create(none);
        assertNull(string(helper().getReadableDatabase(), "SELECT `currentStateChangingOperation` FROM `article`"
                + " WHERE `localStorageId` = ?", none.getLocalStorageId()));
    }

    @Test
    public void eachLaunchUpgradesViewerAndCleansUpLegacyFoldersOnce() throws Exception {
        // Both preference files are opened by name, so they are the same files the upgrade code
        // reads and writes.
        final SharedPreferences upgrade = prefs("UpgradePrefs");
        final SharedPreferences entitlement = prefs("EntitlementPrefs");
        // Waiting for the launch-time cleanup first keeps it from racing with the folders this
        // test creates below.
        Await.until(() -> upgrade.getBoolean("cleanUpLegacyFoliosDone", false)); // this launch's own cleanup
        File external = MainApplication.getAppContext().getExternalFilesDir(null);
        File library = new File(external, ".library");
        File previews = new File(external, ".previews");
        File temp = new File(external, ".temp");
        UpgradeHelper upgradeHelper = MainApplication.getApplication().getApplicationGraph().get(UpgradeHelper.class);
        // Listens on the fixed port the app's settings name; the ticket renewal in the third step
        // goes there.
        StandInServer server = new StandInServer();
        server.start();
        try {
            // fresh install: the version is stored and the legacy folders go
            assertTrue(new File(library, "folio").mkdirs() && previews.mkdir() && temp.mkdir());
            // Clearing the preferences removes both the stored viewer version and the cleanup
            // flag, so upgradeViewer sees a fresh install.
            upgrade.edit().clear().commit();
            upgradeHelper.upgradeViewer();
            // The version is written before upgradeViewer returns, while the cleanup runs in the
            // background, hence the wait that follows.
            assertEquals("30.0.0", upgrade.getString("oldViewerVersion", null));
            Await.until(() -> upgrade.getBoolean("cleanUpLegacyFoliosDone", false));
            assertFalse(library.exists() || previews.exists() || temp.exists());

            // a plain file with a legacy folder's name stays
            assertTrue(library.createNewFile());
            // Resetting only the flag is enough to make upgradeViewer queue the cleanup again.
            upgrade.edit().putBoolean("cleanUpLegacyFoliosDone", false).commit();
            upgradeHelper.upgradeViewer();
            Await.until(() -> upgrade.getBoolean("cleanUpLegacyFoliosDone", false));
            // The cleanup removes only directories, so a plain file with the same name is left in
            // place.
            assertTrue(library.isFile());

            // no version but a ticket: registered again (the stand-in refuses the ticket)
            upgrade.edit().remove("oldViewerVersion").commit();
            // The server only renews tickets it issued itself, so this one is refused and the app
            // then clears it.
            entitlement.edit().putString("entitlementTicket", "stale").commit();
            upgradeHelper.upgradeViewer();
            assertEquals("30.0.0", upgrade.getString("oldViewerVersion", null));
            Await.until(() -> entitlement.getString("entitlementTicket", null) == null);

            // from 29.3 on, and at the current version with the cleanup done: nothing is queued
            assertTrue(temp.mkdir());
            entitlement.edit().putString("entitlementTicket", "stale").commit();
            for (String version : new String[] { "29.3.0", "30.0.0" }) {
                upgrade.edit().putString("oldViewerVersion", version).commit();
                upgradeHelper.upgradeViewer();
                assertEquals("30.0.0", upgrade.getString("oldViewerVersion", null));
            }
            // Waits for all background work, so the unchanged markers show that nothing was
            // queued, not merely that it had not run yet.
            Await.backgroundWork();
            assertEquals("stale", entitlement.getString("entitlementTicket", null));
            assertTrue(temp.isDirectory());
        } finally {
            // Stopping in finally frees the fixed port even when an assertion fails, so a later
            // server can bind to it.
            server.stop();
        }
    }

    private static SharedPreferences prefs(String name) {
        return MainApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
