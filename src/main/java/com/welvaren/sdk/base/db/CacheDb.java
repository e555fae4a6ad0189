/*
 * Keeps Record rows in one SQLite table inside a per-device database file, and reads a row back by
 * looking up its encrypted key. The static helper and deviceKey are built once and shared by every
 * call. init must run before getDatabase; findByKey calls it itself, encrypts the lookup key with
 * a slice of deviceKey, queries the td column, then decrypts each field with its own slice and
 * suffix. save and saveAll update a single row with the same td, or else delete any duplicates and
 * insert.
 */
package com.welvaren.sdk.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.CryptoUtil;
import com.welvaren.sdk.base.db2.DatabaseHelper;
import com.welvaren.sdk.base.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用于缓存游戏用户数据
 */
public class CacheDb {
	/**
	 * Created by init and kept for the life of the process; until then getDatabase logs and
	 * returns null.
	 */
	private  static OpenHelper helper = null;
	
	/**
	 * 由渠道和设备型号生成的密钥，用于字段加解密和数据库文件名
	 */
	private static String deviceKey = null;
	/**
	 * Writes every Record field to its column except rowId, which SQLite keeps itself as the
	 * implicit rowid.
	 */
	public static ContentValues toContentValues(Record row) {
		ContentValues values = new ContentValues();
		values.put("tu", row.uid);
		values.put("tt", row.type);
		values.put("td", row.key);
		values.put("te", row.extra);
		values.put("tg", row.tag);
		values.put("tp", row.param);
		values.put("tm", row.time);
		values.put("ta", row.account);

		return values;
	}
	/**
	 * Returns null instead of throwing when init was never called or opening fails, which is why
	 * every helper below checks for a null database.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase database = null;
		
		if(helper == null) {
			Log.i("sdk", "#ERROR 25842: not call init for db!");
		} else {
			try {
				database = helper.getWritableDatabase();
			} catch (Exception e) {
				Log.e("base", (e != null) ? e.toString() : "");
			}
		}
		
		return database;
	}
	
	/**
	 * 按key查询数据，并用deviceKey解密各字段
	 */
	public static Record findByKey(Context context, String key) {
		Record result = null;
		
		if(!StringUtils.isEmptyOrNull(key)) {
			init(context);
			
			SQLiteDatabase database = getDatabase();
			
			String deviceKey = getDeviceKey(context);
			
			// For a 30-character deviceKey this keeps characters from index 10 on and appends "3".
			// It is the same cipher used to decrypt the key field, so stored td values must be
			// encrypted this way for the lookup to match.
			String cipherKey = deviceKey.substring(deviceKey.length() / 3 * 1) + "3";
			String encryptedKey = CryptoUtil.encrypt(key, cipherKey);
			// An empty encryption result ends the lookup with null, closing the database without
			// querying.
			if(TextUtils.isEmpty(encryptedKey)) {
				if(database != null) {
					database.close();
				}
				return result;
			}
			Record row = queryByTd(database, encryptedKey);
			
			if(row != null) {
				result = new Record();
				// Each field has its own cipher. For a 30-character key, account uses characters
				// from index 20 with "2" and uid uses characters from index 21 (30/4*3) with "4".
				// tag and param both use the last character, with "5" and "6". getDeviceKey keeps
				// the key at three or more characters, so every offset is in range.
				cipherKey = deviceKey.substring(deviceKey.length() / 3 * 2) + "2";
				result.account = CryptoUtil.decrypt(row.account, cipherKey);
				cipherKey = deviceKey.substring(deviceKey.length() / 3 * 1) + "3";
				result.key = CryptoUtil.decrypt(row.key, cipherKey);
				cipherKey = deviceKey.substring(deviceKey.length() / 4 * 3) + "4";
				result.uid = CryptoUtil.decrypt(row.uid, cipherKey);
				cipherKey = deviceKey.substring(deviceKey.length() - 1) + "5";
				result.tag = CryptoUtil.decrypt(row.tag, cipherKey);
				cipherKey = deviceKey.substring(deviceKey.length() - 1) + "6";
				result.param = CryptoUtil.decrypt(row.param, cipherKey);
				// A row whose uid or key decrypts to nothing is reported as not found.
				if(StringUtils.isEmptyOrNull(result.uid) || StringUtils.isEmptyOrNull(result.key)) {
					result = null;
				}
			}
			
			// The database is closed after each lookup, so no open handle is left with the caller.
			if(database != null) {
				database.close();
			}
		}
		
		return result;
	}
	
	/**
	 * 从返回的Cursor中读取Record
	 */
	public static Record fromCursor(Cursor cursor) {
		// Reads the row the cursor is already on, so the caller must position it first. An empty
		// cursor or any read error gives null. Values are returned as stored, without decryption.
		Record row = null;
		
		try {
			if(cursor != null && cursor.getCount() != 0) {
				row = new Record();
				row.type = cursor.getString(cursor.getColumnIndex("tt"));
				row.key = cursor.getString(cursor.getColumnIndex("td"));
				row.extra = cursor.getString(cursor.getColumnIndex("te"));
				row.tag = cursor.getString(cursor.getColumnIndex("tg"));
				row.time = cursor.getString(cursor.getColumnIndex("tm"));
				row.account = cursor.getString(cursor.getColumnIndex("ta"));
				row.param = cursor.getString(cursor.getColumnIndex("tp"));
				row.uid = cursor.getString(cursor.getColumnIndex("tu"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			row = null;
		}
		
		return row;
	}
	
	/**
	 * 根据Td查询
	 */
	public static Record queryByTd(SQLiteDatabase database, String td) {
		Record result = null;
		
		if(database != null) {
			// When several rows share the td, only the first is returned.
			Cursor cursor = database.query("dn", null, "td=?", new String[] {td}, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					result = fromCursor(cursor);
				}
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * 根据Tu查询
	 */
	public static Record queryByTu(SQLiteDatabase database, String tu) {
		Record result = null;
		
		if(database != null) {
			Cursor cursor = database.query("dn", null, "tu=?", new String[] {tu}, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					result = fromCursor(cursor);
				}
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * 返回所有的记录
	 */
	public static ArrayList queryAll(SQLiteDatabase database) {
		ArrayList arr = new ArrayList();
		
		if(database != null) {
			// rowid is selected, but fromCursor does not read it, so the returned records keep
			// their default rowId.
			Cursor cursor = database.rawQuery("select rowid, * from dn", null);
			if(cursor != null) {
				while(cursor.moveToNext()) {
					Record row = fromCursor(cursor);
					if(row != null) {
						arr.add(row);
					}
				}
				cursor.close();
			}
		}
		
		return arr;
	}
	
	/**
	 * If more than one row has this td, all of them are deleted and the record is inserted. One
	 * match is updated in place, and no match means an insert. Field values are written unchanged,
	 * and rowId is set only on the insert path.
	 */
	public static void save(SQLiteDatabase database, Record row) {
		if(database != null && row != null) {
			boolean hasUpdate = false;
			Cursor cursor = database.query("dn", null, "td=?", new String[] {row.key}, null, null, null);
			if(cursor != null) {
				if(cursor.getCount() > 1) {
					// 存在多条重复时统一删除重新写入
					deleteByTd(database, row.key);
				} else if(cursor.moveToFirst()) {
					database.update("dn", toContentValues(row), "td=?", new String[] {row.key});
					hasUpdate = true;
				}
				cursor.close();
			}
			if(!hasUpdate) {
				row.rowId = database.insert("dn", null, toContentValues(row));
			}
		}
	}
	
	public static void saveAll(SQLiteDatabase database, ArrayList arr) {
		if(database != null && arr != null) {
			Iterator itr = arr.iterator();
			while (itr.hasNext()) {
				Record row = (Record)itr.next();
				// Follows the same rule as save for each record, skipping nulls and records that
				// fail isValid.
				if(row != null && row.isValid()) {
					boolean hasUpdate = false;
					Cursor cursor = database.query("dn", null, "td=?", new String[] {row.key}, null, null, null);
					if(cursor != null) {
						// With no match hasUpdate stays false, so the record falls through to an
						// insert.
						if(cursor.getCount() == 0) {
							
						} else if(cursor.getCount() > 1) {
							// 存在多条重复时统一删除重新写入
							deleteByTd(database, row.key);
						} else if(cursor.moveToFirst()) {
							database.update("dn", toContentValues(row), "td=?", new String[] {row.key});
							hasUpdate = true;
						}
						cursor.close();
					}
					if(!hasUpdate) {
						row.rowId = database.insert("dn", null, toContentValues(row));
					}
				}
			}
		}
	}
	
	/**
	 * 初始化数据库帮助类，在调用getDatabase等方法之前，需要先手动调用一下本函数
	 */
	public static void init(Context context) {
		// Only the first context passed builds the helper; later calls change nothing.
		if(helper == null) {
			helper = new OpenHelper(context);
		}
	}
	
	public static String getDeviceKey(Context context) {
		if(deviceKey == null) {
			// Hashes the channel together with the device model, so the value stays the same for
			// one channel on one device. It is cached after the first call.
			deviceKey = "" + CryptoUtil.hash(AppInfo.getInstance(context).channel + android.os.Build.MODEL);
			// Results under three characters are replaced so that the substring offsets in
			// findByKey stay valid.
			if(TextUtils.isEmpty(deviceKey) || deviceKey.length() < 3) {
				deviceKey = "   ";
			}
		}
		return deviceKey;
	}
	
	public static void deleteById(SQLiteDatabase database, String rowId) {
		if(database != null) {
			// Matches SQLite's implicit rowid, not any stored column.
			database.delete("dn", "rowid=?", new String[] {rowId});
		}
	}
	
	public static void deleteByTd(SQLiteDatabase database, String td) {
		if(database != null) {
			database.delete("dn", "td=?", new String[] {td});
		}
	}
	
	/**
	 * 用deviceKey的哈希值取后25位作为文件名
	 */
	private static String getDbFileName(Context context) {
		// If the hash string has 40 characters, its last 25 (index 15 onward) are kept and ".0" is
		// appended; shorter hashes are kept whole.
		String fName = "" + CryptoUtil.hash(getDeviceKey(context) + "8c");
		int len = fName.length();
		if(len > 25) {
			fName = fName.substring(len - 25);
		}
		fName = fName + ".0";
		return fName;
	}

	private static String getDbDir(Context context) {
		String path = null;
		
		String dir = null;
		// In senseless mode each appId gets its own subdirectory.
		if(WelvarenSDK.isSenseless()) {
			dir = "/welvaren/bin/" + (AppInfo.getInstance(context).appId) + "/";
		} else {
			dir = "/welvaren/bin/";
		}
		
		// Uses external storage when it is mounted, and otherwise a directory under the app's data
		// path.
		if(AppInfo.getStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = AppInfo.getStorageDir().getAbsolutePath() + dir;
			File f = new File(path);
			if(!f.exists()) {
				f.mkdirs();
			}
			// Checked again because mkdirs can fail, and then the app's data path is used instead.
			if(!f.exists()) {
				path = "/data/data/" + context.getPackageName() + "/" + dir;
			}
		} else {
			path = "/data/data/" + context.getPackageName() + "/" + dir;
		}
		
		File fl = new File(path);
		if(!fl.exists()) {
			fl.mkdirs();
		}
		
		return path;
	}
	
	private static void createTable(SQLiteDatabase db) {
		// All eight columns are text and td has no unique constraint, which is why the save
		// methods handle duplicate rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS dn(tt text,td text,te text,tg text,tm text,ta text,tp text,tu text)");
	}
	
	private static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS dn");
	}
	
	private static class OpenHelper extends DatabaseHelper {
		
		public OpenHelper(Context context) {
			// Passes the directory, the derived file name and schema version 3 to DatabaseHelper.
			super(context, getDbDir(context), getDbFileName(context), null, 3);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 升级时直接删除原有表并重建
			dropTable(db);
			// Every cached record is lost whenever the stored version is older.
			onCreate(db);
		}
	}
}
