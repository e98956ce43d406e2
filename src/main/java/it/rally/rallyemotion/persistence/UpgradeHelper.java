/*
 * Runs the one-time upgrade steps when the app's viewer version or its SQLite schema changes.
 * upgradeViewer compares the version stored under oldViewerVersion in the UpgradePrefs preferences
 * with MainApplication.VIEWER_VERSION, queues device re-registration for old installs, and then
 * stores the current version. It also queues a one-off deletion of legacy folio directories on the
 * background executor, guarded by a flag in the same preferences. upgradeDatabase applies schema
 * steps keyed by the old database version. Every method reads the four injected fields, so they
 * must be set before use.
 */
package it.rally.rallyemotion.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.rally.rallyemotion.MainApplication;
import it.rally.rallyemotion.entitlement.EntitlementService;
import it.rally.rallyemotion.utils.FileUtils;
import it.rally.rallyemotion.utils.SharedPreferencesFactory;
import it.rally.rallyemotion.utils.Version;
import it.rally.rallyemotion.utils.concurrent.BackgroundExecutor;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpgradeHelper {

	@Inject SharedPreferencesFactory _sharedPreferencesFactory;
	@Inject EntitlementService _entitlementService;
	@Inject FileUtils _fileUtils;
	@Inject BackgroundExecutor _backgroundExecutor;

	/**
	 * Worked case: a stored 28.0.0 differs from the current version and is not 0.0.0, so it is an
	 * upgrade; 28.0.0 is below 29.3, so re-registration is queued and the version is stored. A
	 * stored 0.0.0 with an entitlementTicket present also counts as an upgrade and queues
	 * re-registration.
	 */
	public void upgradeViewer() {
		Version currentVersion = MainApplication.VIEWER_VERSION;

		Version oldVersion = getOldVersion();

		// Runs before the version check and whatever its outcome, so the legacy cleanup is still
		// queued when the versions match, until its done flag is set.
		cleanUpLegacyViewerFoliosIfNeeded();

		// only do upgrades if versions are different
		if (!oldVersion.equals(currentVersion)) {
			// 0.0.0 without old entitlement preferences means a fresh install
			if (oldVersion.equals(new Version(0, 0, 0)) && !oldPreferencesFound()) {
				// user just installed, so there is nothing to upgrade
				setCurrentVersion();
			} else {
				// upgrade from previous version

				// versions below 29.3 need the device to be registered again
				if (oldVersion.compareTo(new Version(29, 3)) < 0) {
					_entitlementService.queueReregisterDevice();
				}

				// Storing the version last means later launches with the same viewer version skip
				// this whole block.
				setCurrentVersion();
			} // end else: !oldVersion.equals(new Version(0, 0, 0))
		} // end if (!oldVersion.equals(currentVersion))
	}

	/**
	 * Steps are cumulative and run in ascending order: oldVersion 1 runs the blocks for below 2,
	 * 3, 4 and 5, while oldVersion 4 runs only the below-5 block. Each step checks tableExists
	 * first, so a missing table is skipped rather than failing the upgrade.
	 */
	public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < 2) {

			// recreate the tables with the current schema, copying the existing rows
			if (tableExists(db, "article")) {
				// Copy-and-swap replaces the table with exactly this schema. The INSERT ... SELECT
				// * needs the old table to have the same number of columns in the same order, or
				// SQLite rejects the insert.
				db.execSQL("CREATE TABLE `article_temp` (`articleScrollPosition` BLOB , `orientations` VARCHAR , `title` VARCHAR , `description` TEXT , `author` VARCHAR , `kicker` VARCHAR , `hasPhoto` SMALLINT , `hasVideo` SMALLINT , `hasAudio` SMALLINT , `hasSlideshow` SMALLINT , `isAdvertisement` SMALLINT , `hideFromToc` SMALLINT , `portraitPages` INTEGER , `landscapePages` INTEGER , `portraitSmoothScrolling` SMALLINT , `landscapeSmoothScrolling` SMALLINT , `targetDimensions` BLOB , `formatVersion` BLOB , `targetViewerVersion` BLOB , `portraitThumbnail` VARCHAR , `landscapeThumbnail` VARCHAR , `tocThumbnail` VARCHAR , `lastUpdated` VARCHAR , `alwaysDisplayOverlays` SMALLINT , `enableZooming` SMALLINT , `collectionData` TEXT , `index` INTEGER , `id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
				db.execSQL("INSERT INTO `article_temp` SELECT * FROM `article`;");
				// delete the old table
				db.execSQL("DROP TABLE `article`;");
				// rename table
				db.execSQL("ALTER TABLE `article_temp` RENAME TO `article`;");
			}

			if (tableExists(db, "otherfoliopart")) {
				db.execSQL("CREATE TABLE `otherfoliopart_temp` (`id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
				db.execSQL("INSERT INTO `otherfoliopart_temp` SELECT * FROM `otherfoliopart`;");
				// delete the old table
				db.execSQL("DROP TABLE `otherfoliopart`;");
				// rename table
				db.execSQL("ALTER TABLE `otherfoliopart_temp` RENAME TO `otherfoliopart`;");
			}

			// drop the partdownload table
			db.execSQL("DROP TABLE IF EXISTS `partdownload`;");

		}

		// adding new folio properties
		if (oldVersion < 3) {
			if (tableExists(db, "folio")) {
				// ADD COLUMN leaves existing rows with NULL in the new columns.
				db.execSQL("ALTER TABLE `folio` ADD COLUMN `isInstantViewable` SMALLINT;");
				db.execSQL("ALTER TABLE `folio` ADD COLUMN `storeDescription` TEXT;");
			}
		}

		if (oldVersion < 4) {
			if (tableExists(db, "article")) {
				db.execSQL("ALTER TABLE `article` ADD COLUMN `isTrustedContent` SMALLINT;");
			}
			if (tableExists(db, "folio")) {
				// After the column is added, rows with installedVersion -1 keep NULL. For the
				// others, isFree 1 gives 'free', isFree 0 copies entitlementType, and any other
				// isFree value such as NULL gives NULL, because the CASE has no ELSE.
				db.execSQL("ALTER TABLE `folio` ADD `downloadEntitlementType` VARCHAR;");
				// for installed folios, derive the download entitlement type from the free flag
				db.execSQL("UPDATE `folio` SET `downloadEntitlementType` = CASE `isFree` WHEN 1 THEN 'free' WHEN 0 THEN `entitlementType` END WHERE `installedVersion` > -1;");
			}
		}

		if (oldVersion < 5) {
			if (tableExists(db, "folio")) {
				// Both price fields are stored as VARCHAR, so their values are kept as text.
				db.execSQL("ALTER TABLE `folio` ADD `priceAmountMicros` VARCHAR;");
				db.execSQL("ALTER TABLE `folio` ADD `priceCurrencyCode` VARCHAR;");
			}
		}

	}

	/**
	 * A stored entitlementTicket is taken as proof of an earlier install. This separates an
	 * upgrade from a version that never wrote oldViewerVersion from a genuinely fresh install.
	 */
	private boolean oldPreferencesFound() {
		SharedPreferences entitlementPreferences = _sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE);
		return entitlementPreferences.getString("entitlementTicket", null) != null;
	}

	private Version getOldVersion() {
		SharedPreferences upgradePreferences = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
		// A missing key yields "0.0.0", the value upgradeViewer treats as a possible fresh
		// install.
		return Version.fromString(upgradePreferences.getString("oldViewerVersion", "0.0.0"));
	}

	private void setCurrentVersion() {
		SharedPreferences upgradePreferences = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = upgradePreferences.edit();
		preferencesEditor.putString("oldViewerVersion", MainApplication.VIEWER_VERSION.toString());
		// apply() updates the in-memory preferences at once and writes them to disk
		// asynchronously.
		preferencesEditor.apply();
	}

	private boolean tableExists(SQLiteDatabase db, String tableName) {
		boolean result = false;
		// Looks for rows in sqlite_master with this name, passing the name as a bound argument. A
		// null cursor counts as not found, and the cursor is closed before the result is returned.
		Cursor cursor = db.rawQuery("SELECT `name` FROM `sqlite_master` WHERE `name` = ?;", new String[]{ tableName });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			}
			cursor.close();
		}
		return result;
	}


	/**
	 * Deletes .library, .previews and .temp under the app's external files directory when present,
	 * then sets cleanUpLegacyFoliosDone. The flag is written only after the loop, so if the
	 * process stops first, the cleanup is queued again on a later upgradeViewer call.
	 */
	protected Runnable _cleanUpLegacyFolios = new Runnable() {
		@Override
		public void run() {
			SharedPreferences upgradePreferences = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
			File externalFilesDir = MainApplication.getAppContext().getExternalFilesDir(null);
			String[] directoryNames = new String[]{".library", ".previews", ".temp"};
			for (int i=0; i<directoryNames.length; i++) {
				File folioDirectory = _fileUtils.createFile(externalFilesDir, directoryNames[i]);
				// Skips missing names and plain files, so only existing directories are deleted
				// recursively.
				if (folioDirectory.exists() && folioDirectory.isDirectory()) {
					_fileUtils.recursiveDelete(folioDirectory, null);
				}
			}
			SharedPreferences.Editor preferencesEditor = upgradePreferences.edit();
			preferencesEditor.putBoolean("cleanUpLegacyFoliosDone", true);
			preferencesEditor.apply();
		}
	};

	/**
	 * The flag is read on the caller's thread and the deletion runs on the background executor, so
	 * this returns before any file is removed.
	 */
	protected void cleanUpLegacyViewerFoliosIfNeeded() {
		SharedPreferences upgradePreferences = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
		if (!upgradePreferences.getBoolean("cleanUpLegacyFoliosDone", false)) {
			_backgroundExecutor.execute(_cleanUpLegacyFolios);
		}
	}

}
