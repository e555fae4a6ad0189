/*
 * Round-trips records through the cache database. It covers saving, updating a row by its key,
 * skipping an empty record, looking up by plain key, reading back through a fresh helper, and
 * deleting by the stored key.
 */
package com.welvaren.sdk.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.CryptoUtil;
import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CacheDbTest extends SdkTestBase {

	/**
	 * Builds a record the way the database stores it: each field is encrypted with its own slice
	 * of the device key plus a fixed suffix. For a 12-character device key, the key field uses
	 * substring(4) (the last 8 characters) plus "3", the uid uses substring(9) plus "4", the
	 * account uses substring(8) plus "2", and the tag uses substring(11) plus "5".
	 */
	private Record record(String key, String uid, String account) {
		String dk = CacheDb.getDeviceKey(activity);
		int len = dk.length();
		Record r = new Record();
		r.key = CryptoUtil.encrypt(key, dk.substring(len / 3) + "3");
		r.uid = CryptoUtil.encrypt(uid, dk.substring(len / 4 * 3) + "4");
		r.account = CryptoUtil.encrypt(account, dk.substring(len / 3 * 2) + "2");
		r.tag = CryptoUtil.encrypt("tag", dk.substring(len - 1) + "5");
		return r;
	}

	@Test
	public void savesFindsListsDeletesAndReopens() throws Exception {
		CacheDb.init(activity);
		SQLiteDatabase db = CacheDb.getDatabase();
		CacheDb.save(db, record("k1", "u1", "alice"));
		java.util.ArrayList rows = new java.util.ArrayList();
		rows.add(record("k2", "u2", "bob"));
		rows.add(new Record()); // invalid: skipped
		CacheDb.saveAll(db, rows);
		CacheDb.save(db, record("k1", "u1", "alice2")); // update, not a second row
		// There are two rows: k1 updated in place, k2 added, and the empty Record dropped by
		// saveAll.
		assertEquals(2, CacheDb.queryAll(db).size());

		Record found = CacheDb.findByKey(activity, "k1");
		assertEquals("alice2", found.account);
		assertEquals("u1", found.uid);
		assertEquals("tag", found.tag);
		assertNull(CacheDb.findByKey(activity, "missing"));

		resetCacheDb(); // read back through a new helper
		CacheDb.init(activity);
		db = CacheDb.getDatabase();
		assertEquals(2, CacheDb.queryAll(db).size());
		// Rebuilding the record yields the same encrypted key that is stored, and deleteByTd
		// matches on that stored value rather than on the plain "k2".
		CacheDb.deleteByTd(db, record("k2", "u2", "bob").key);
		assertEquals(1, CacheDb.queryAll(db).size());
		db.close();
	}
}
