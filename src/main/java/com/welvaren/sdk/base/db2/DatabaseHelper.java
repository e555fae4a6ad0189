/*
 * Opens and caches one SQLite database stored as a file under a caller-chosen directory, or in
 * memory when no name is given. getWritableDatabase reuses the cached handle while it is open and
 * writable. Otherwise it opens the file and compares the stored schema version with the one given
 * to the constructor. It then runs onCreate, onUpgrade or onDowngrade inside one transaction,
 * followed by onOpen. Subclasses supply the create and upgrade steps, and the opening flag stops a
 * callback from reopening the database while an open is in progress.
 */
package com.welvaren.sdk.base.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * 自定义的SQLiteDatabaseHelper，数据库文件位于指定目录。
 */

public abstract class DatabaseHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();

	private SQLiteDatabase cachedDatabase = null;
	/**
	 * Set while a database is being opened, so a callback that calls getWritableDatabase again
	 * fails fast instead of recursing; synchronized alone would not stop this because the lock is
	 * reentrant.
	 */
	private boolean opening = false;

	private final Context context;
	private final String dirPath;
	private final String dbName;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;

	public DatabaseHelper(Context context, String dirPath, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
		// A fresh SQLite file reports version 0, which is reserved to trigger onCreate, so the
		// helper's own version must be 1 or more.
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}

		this.context = context;

		// Adds a trailing slash so getFile can join by plain concatenation, e.g. "/data/x" plus
		// "a.db" gives "/data/x/a.db"; dirPath must be non-null and non-empty or this line throws.
		if (dirPath.charAt(dirPath.length() - 1) != '/') {
			dirPath += "/";
		}

		this.dirPath = dirPath;
		this.dbName = dbName;
		this.factory = factory;
		this.version = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (cachedDatabase != null) {
			// A closed handle is dropped; an open read-only handle is kept until a writable one
			// replaces it below.
			if (!cachedDatabase.isOpen()) {
				// The cached database was closed; drop it.
				cachedDatabase = null;
			} else if (!cachedDatabase.isReadOnly()) {
				// The database is already open for business.
				return cachedDatabase;
			}
		}

		if (opening) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			opening = true;

			if (dbName == null) {
				db = SQLiteDatabase.create(null);
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(getFile(dbName).getPath(), factory);
			}

			int version = db.getVersion();

			// The schema work and the new version number commit together; if a callback throws,
			// endTransaction rolls back and the stored version stays old, so the next open retries
			// the same step.
			if (version != this.version) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						if (version > this.version) {
							onDowngrade(db, version, this.version);
						} else {
							onUpgrade(db, version, this.version);
						}
					}
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}

			onOpen(db);
			success = true;
		} finally {
			// On success any previous cached handle (for example a read-only one) is closed and
			// replaced; on failure the half-opened handle is closed and the cache keeps whatever
			// it held.
			opening = false;

			if (success) {
				// Close old database.
				if (cachedDatabase != null) {
					try {
						cachedDatabase.close();
					} catch (Exception e) {
					}
				}

				// Assign to cache for later use.
				cachedDatabase = db;
			} else {
				if (db != null) {
					db.close();
				}
			}
		}

		return db;
	}

	public File getFile(String dbName) {
		return new File(dirPath+dbName);
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public void onOpen(SQLiteDatabase db) {
	}

	/**
	 * By default a stored version newer than this helper's is refused; the exception escapes the
	 * transaction, so nothing is committed.
	 */
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		throw new SQLiteException("Can't downgrade database from version " +
				oldVersion + " to " + newVersion);
	}
}
