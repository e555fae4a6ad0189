/*
 * Saves and reads login accounts as rows of type "account" in CacheDb. Each field is encrypted
 * with a key built from a suffix of the device key plus a per-field digit. To read a field back,
 * getAccounts must rebuild the same suffix and digit that saveAccount used for it.
 */
package com.welvaren.sdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.CryptoUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 本机保存的登录帐号及其绑定手机号（存于CacheDb，各字段按CacheDb.findByKey的密钥加密）
 */
public class AccountStore {

	/**
	 * 保存登录成功的帐号：key为用户名，tag为绑定手机号，param为令牌，extra为"guest"时是游客（临时）帐号
	 */
	public static void saveAccount(Context context, AccountInfo account, String phone) {
		CacheDb.init(context);
		String deviceKey = CacheDb.getDeviceKey(context);
		int len = deviceKey.length();
		Record row = new Record();
		row.type = "account";
		// For a 12-character device key, len / 3 starts the suffix at index 4, len / 4 * 3 at 9,
		// len / 3 * 2 at 8, and len - 1 keeps only the last character. The device key therefore
		// must not be empty.
		row.key = CryptoUtil.encrypt(account.userName, deviceKey.substring(len / 3) + "3");
		row.uid = CryptoUtil.encrypt(account.userName, deviceKey.substring(len / 4 * 3) + "4");
		row.account = CryptoUtil.encrypt(account.userName, deviceKey.substring(len / 3 * 2) + "2");
		row.tag = CryptoUtil.encrypt(phone, deviceKey.substring(len - 1) + "5");
		row.param = CryptoUtil.encrypt(account.token, deviceKey.substring(len - 1) + "6");
		// Non-guest accounts store an empty extra, which getAccounts reads as not temporary.
		row.extra = account.bindTemp ? "guest" : "";
		row.time = "" + System.currentTimeMillis();
		SQLiteDatabase database = CacheDb.getDatabase();
		CacheDb.save(database, row);
		if (database != null) {
			database.close();
		}
	}

	/**
	 * 帐号绑定的手机号，没有时为""
	 */
	public static String getBoundPhone(Context context, String userName) {
		Record row = CacheDb.findByKey(context, userName);
		if (row == null || row.tag == null) {
			return "";
		}
		return row.tag;
	}

	/**
	 * 本机保存的帐号（用户名、令牌、是否游客），最近登录的在前
	 */
	public static ArrayList getAccounts(Context context) {
		ArrayList accounts = new ArrayList();
		CacheDb.init(context);
		String deviceKey = CacheDb.getDeviceKey(context);
		int len = deviceKey.length();
		SQLiteDatabase database = CacheDb.getDatabase();
		ArrayList rows = CacheDb.queryAll(database);
		if (database != null) {
			database.close();
		}
		ArrayList times = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Record row = (Record) it.next();
			// Rows of other types are skipped.
			if (!"account".equals(row.type)) {
				continue;
			}
			AccountInfo account = new AccountInfo();
			account.userName = CryptoUtil.decrypt(row.account, deviceKey.substring(len / 3 * 2) + "2");
			account.token = CryptoUtil.decrypt(row.param, deviceKey.substring(len - 1) + "6");
			account.bindTemp = "guest".equals(row.extra);
			// A row whose user name decrypts to null is left out.
			if (account.userName == null) {
				continue;
			}
			// Insertion keeps the list newest first. With stored times [30, 10], a row at 20 stops
			// at index 1, giving [30, 20, 10]. A row with an equal time goes after the existing
			// ones, and a missing time counts as 0.
			long time = row.time == null ? 0 : Long.parseLong(row.time);
			int i = 0;
			while (i < times.size() && (Long) times.get(i) >= time) {
				i++;
			}
			times.add(i, time);
			accounts.add(i, account);
		}
		return accounts;
	}
}
