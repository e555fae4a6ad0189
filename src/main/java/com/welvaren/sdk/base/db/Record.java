/*
 * One row of the cache table, with every field a string except rowId; isValid requires both uid
 * and key to be non-empty.
 */
package com.welvaren.sdk.base.db;

import android.text.TextUtils;

/**
 * 表dn的一条记录
 */
public class Record {
	public long rowId;
	public String uid;
	public String type;
	public String key;
	public String extra;
	public String tag;
	public String param;
	public String time;
	public String account;

	public boolean isValid() {
		return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key);
	}
}
