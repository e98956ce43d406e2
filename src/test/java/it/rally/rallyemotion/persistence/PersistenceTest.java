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
    private static final String ARTICLE = "`articleScrollPosition`, `orientations`, `title`, `description`, `author`, `kicker`, `hasPhoto`,"
            + " `hasVideo`, `hasAudio`, `hasSlideshow`, `isAdvertisement`, `hideFromToc`, `portraitPages`, `landscapePages`,"
            + " `portraitSmoothScrolling`, `landscapeSmoothScrolling`, `targetDimensions`, `formatVersion`, `targetViewerVersion`,"
            + " `portraitThumbnail`, `landscapeThumbnail`, `tocThumbnail`, `lastUpdated`, `alwaysDisplayOverlays`, `enableZooming`,"
            + " `collectionData`, `index`, " + PART;

    private static ApplicationOpenHelper helper() {
        return MainApplication.getApplication().getApplicationGraph().get(ApplicationOpenHelper.class);
    }

    /** Writes library.db at the given version, then opens it through the app's helper. */
    private static SQLiteDatabase upgrade(int version, String... sql) {
        File file = MainApplication.getAppContext().getDatabasePath("library.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : sql) {
            old.execSQL(statement);
        }
        old.setVersion(version);
        old.close();
        return helper().getWritableDatabase();
    }

    private static String string(SQLiteDatabase db, String query, String... args) {
        return DatabaseUtils.stringForQuery(db, query, args);
    }

    private static String tables(SQLiteDatabase db) {
        return string(db, "SELECT group_concat(`name`) FROM (SELECT `name` FROM `sqlite_master` WHERE `type` = 'table'"
                + " AND `name` NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY `name`)");
    }

    @Test
    public void firstStartCreatesVersion5DatabaseWithEveryTable() throws Exception {
        assertEquals(0, Folio.getDao().countOf() + Article.getDao().countOf() + OtherFolioPart.getDao().countOf()
                + FolioDownload.getDao().countOf() + FolioUpdate.getDao().countOf() + SectionDownload.getDao().countOf()
                + SectionUpdate.getDao().countOf());
        SQLiteDatabase db = helper().getReadableDatabase();
        assertEquals(5, db.getVersion());
        assertEquals("article,folio,foliodownload,folioupdate,otherfoliopart,sectiondownload,sectionupdate", tables(db));
    }

    @Test
    public void upgradeFromVersion1RebuildsPartsAndExtendsFolio() throws Exception {
        SQLiteDatabase db = upgrade(1,
                "CREATE TABLE `article` (" + ARTICLE + ", PRIMARY KEY (`localStorageId`))",
                "INSERT INTO `article` (`title`, `id`, `localStorageId`) VALUES ('Title', 'art', 'a1')",
                "CREATE TABLE `otherfoliopart` (" + PART + ", PRIMARY KEY (`localStorageId`))",
                "INSERT INTO `otherfoliopart` (`id`, `md5`, `localStorageId`) VALUES ('other', 'abc', 'o1')",
                "CREATE TABLE `partdownload` (`id` VARCHAR)",
                "CREATE TABLE `folio` (`id` VARCHAR PRIMARY KEY, `title` VARCHAR, `previewImageUrl` VARCHAR,"
                        + " `isFree` SMALLINT, `entitlementType` VARCHAR, `installedVersion` INTEGER)",
                // installed free, installed paid, then two rows that keep a null download entitlement type
                "INSERT INTO `folio` (`id`, `isFree`, `entitlementType`, `installedVersion`) VALUES ('f1', 1, 'paid', 0),"
                        + " ('f2', 0, 'paid', 2), ('f3', 2, 'paid', 1), ('f4', 1, 'paid', -1)");

        assertEquals(5, db.getVersion());
        assertEquals("article,folio,otherfoliopart", tables(db));
        assertEquals("a1", Article.getDao().queryForId("a1").getLocalStorageId());
        assertEquals("Title|art", string(db, "SELECT `title` || '|' || `id` FROM `article`"));
        assertEquals("o1", OtherFolioPart.getDao().queryForId("o1").getLocalStorageId());
        assertEquals("other|abc", string(db, "SELECT `id` || '|' || `md5` FROM `otherfoliopart`"));
        assertEquals(4, Folio.getDao().countOf());
        assertEquals("f1:free,f2:paid,f3:,f4:", string(db, "SELECT group_concat(`id` || ':' || ifnull(`downloadEntitlementType`, ''))"
                + " FROM (SELECT * FROM `folio` ORDER BY `id`)"));
        assertEquals("0", string(db, "SELECT count(`isInstantViewable`) + count(`storeDescription`)"
                + " + count(`priceAmountMicros`) + count(`priceCurrencyCode`) FROM `folio`"));
    }

    @Test
    public void upgradeFromVersion3WithoutFolioTableGoesThrough() throws Exception {
        SQLiteDatabase db = upgrade(3,
                "CREATE TABLE `article` (" + ARTICLE + ", PRIMARY KEY (`localStorageId`))",
                "INSERT INTO `article` (`localStorageId`) VALUES ('a1')");

        assertEquals(5, db.getVersion());
        assertEquals("article", tables(db));
        assertFalse(Article.getDao().queryForId("a1").isTrustedContent());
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

        Article readArticle = (Article) SectionDownload.getDao().queryForId(sectionDownload.getId()).getFolioPart();
        assertEquals(article.getLocalStorageId(), readArticle.getLocalStorageId());
        OtherFolioPart readOther = (OtherFolioPart) SectionUpdate.getDao().queryForId(sectionUpdate.getId()).getFolioPart();
        assertEquals(other.getLocalStorageId(), readOther.getLocalStorageId());
    }

    @Test
    public void unknownReferencesAndNullOperation() throws Exception {
        SectionDownload lost = new SectionDownload();
        lost.setFolioPart(new Article());
        SectionDownload.getDao().create(lost);
        try {
            SectionDownload.getDao().queryForId(lost.getId());
            fail("a part in neither table was read");
        } catch (SQLException expected) {
        }

        Article unknown = new Article();
        unknown.setCurrentStateChangingOperation(new FolioDownload());
        Article.getDao().create(unknown);
        assertNull(Article.getDao().queryForId(unknown.getLocalStorageId()).getCurrentStateChangingOperation());

        Article none = new Article();
        Article.getDao().create(none);
        assertNull(string(helper().getReadableDatabase(), "SELECT `currentStateChangingOperation` FROM `article`"
                + " WHERE `localStorageId` = ?", none.getLocalStorageId()));
    }

    @Test
    public void eachLaunchUpgradesViewerAndCleansUpLegacyFoldersOnce() throws Exception {
        final SharedPreferences upgrade = prefs("UpgradePrefs");
        final SharedPreferences entitlement = prefs("EntitlementPrefs");
        Await.until(() -> upgrade.getBoolean("cleanUpLegacyFoliosDone", false)); // this launch's own cleanup
        File external = MainApplication.getAppContext().getExternalFilesDir(null);
        File library = new File(external, ".library");
        File previews = new File(external, ".previews");
        File temp = new File(external, ".temp");
        UpgradeHelper upgradeHelper = MainApplication.getApplication().getApplicationGraph().get(UpgradeHelper.class);
        StandInServer server = new StandInServer();
        server.start();
        try {
            // fresh install: the version is stored and the legacy folders go
            assertTrue(new File(library, "folio").mkdirs() && previews.mkdir() && temp.mkdir());
            upgrade.edit().clear().commit();
            upgradeHelper.upgradeViewer();
            assertEquals("30.0.0", upgrade.getString("oldViewerVersion", null));
            Await.until(() -> upgrade.getBoolean("cleanUpLegacyFoliosDone", false));
            assertFalse(library.exists() || previews.exists() || temp.exists());

            // below 29.3: the device is registered again (the stand-in refuses the ticket), a plain file stays
            assertTrue(library.createNewFile());
            upgrade.edit().putString("oldViewerVersion", "29.2.9").putBoolean("cleanUpLegacyFoliosDone", false).commit();
            entitlement.edit().putString("entitlementTicket", "stale").commit();
            upgradeHelper.upgradeViewer();
            assertEquals("30.0.0", upgrade.getString("oldViewerVersion", null));
            Await.until(() -> upgrade.getBoolean("cleanUpLegacyFoliosDone", false)
                    && entitlement.getString("entitlementTicket", null) == null);
            assertTrue(library.isFile());

            // no version but a ticket: registered again
            upgrade.edit().remove("oldViewerVersion").commit();
            entitlement.edit().putString("entitlementTicket", "stale").commit();
            upgradeHelper.upgradeViewer();
            assertEquals("30.0.0", upgrade.getString("oldViewerVersion", null));
            Await.until(() -> entitlement.getString("entitlementTicket", null) == null);

            // current version stored and cleanup done: nothing happens
            assertTrue(temp.mkdir());
            entitlement.edit().putString("entitlementTicket", "stale").commit();
            upgradeHelper.upgradeViewer();
            Thread.sleep(300); // a queued renewal or cleanup takes a few milliseconds once warm
            assertEquals("stale", entitlement.getString("entitlementTicket", null));
            assertTrue(temp.isDirectory());
        } finally {
            server.stop();
        }
    }

    private static SharedPreferences prefs(String name) {
        return MainApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
