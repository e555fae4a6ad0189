package com.welvaren.sdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.CryptoUtil;

/**
 * 本机保存的登录帐号及其绑定手机号（存于CacheDb，各字段按CacheDb.findByKey的密钥加密）
 */
public class AccountStore {

	/**
	 * 保存登录成功的帐号：key为用户名，tag为绑定手机号，param为令牌
	 */
	public static void saveAccount(Context context, AccountInfo account, String phone) {
		CacheDb.init(context);
		String deviceKey = CacheDb.getDeviceKey(context);
		int len = deviceKey.length();
		Record row = new Record();
		row.type = "account";
		row.key = CryptoUtil.encrypt(account.userName, deviceKey.substring(len / 3) + "3");
		row.uid = CryptoUtil.encrypt(account.userName, deviceKey.substring(len / 4 * 3) + "4");
		row.account = CryptoUtil.encrypt(account.userName, deviceKey.substring(len / 3 * 2) + "2");
		row.tag = CryptoUtil.encrypt(phone, deviceKey.substring(len - 1) + "5");
		row.param = CryptoUtil.encrypt(account.token, deviceKey.substring(len - 1) + "6");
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
}
