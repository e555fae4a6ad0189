/*
 * Update metadata parsed from the version service response or restored from SharedPreferences.
 * parse reads the JSON and builds the file name from app id and version. isValid and needsUpdate
 * decide whether the metadata can be used. save, load and clear keep it in a named preference
 * file. Fields default to empty strings, false and 0, so an empty record is invalid.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.base.util.StringUtils;

import org.json.JSONObject;

/**
 * 版本信息：service/version/get_info 的返回，后台下载时保存在SharedPreferences中
 */
class UpdateInfo {
	String downloadUrl = "";
	String backupUrl = "";
	String fileName = "";
	String version = "";
	String description = "";
	boolean force = false;
	/**
	 * patch and update are not written by save, so a loaded record always has them false.
	 */
	boolean patch = false;
	/**
	 * parse never sets this; only save and load carry it.
	 */
	int fileSize = 0;
	/** 服务器按上传的版本号和安装包MD5判断是否需要更新 */
	boolean update = false;

	/**
	 * 解析服务器返回，code不为1或格式错误时返回null
	 */
	static UpdateInfo parse(String json, String apkSourceDir, String appId) {
		try {
			JSONObject obj = new JSONObject(json);
			// optInt gives 0 when code is missing, so a response without code is rejected too.
			if (obj.optInt("code") != 1) {
				return null;
			}
			UpdateInfo info = new UpdateInfo();
			info.version = obj.optString("version");
			info.downloadUrl = obj.optString("package_url");
			info.backupUrl = obj.optString("backup_url");
			info.description = obj.optString("desc");
			info.force = obj.optInt("force") == 1;
			info.patch = obj.optInt("patch") == 1;
			info.update = obj.optInt("update") == 1;
			// Example: app id 1001 and version 2.3 give 1001_2.3.apk.
			info.fileName = appId + "_" + info.version + ".apk";
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	boolean isValid() {
		return StringUtils.isNotEmpty(downloadUrl) && StringUtils.isNotEmpty(fileName) && StringUtils.isNotEmpty(version);
	}

	/**
	 * 服务器判断需要更新，且新版本高于已安装的版本
	 */
	boolean needsUpdate(Context context) {
		String installed = "";
		try {
			// If the lookup fails, installed stays empty and counts as 0 in every segment, so any
			// positive version is newer.
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update && compareVersion(version, installed) > 0;
	}

	/** 按"."分段逐段比较数字 */
	static int compareVersion(String a, String b) {
		// A null a turns into the string null through concatenation instead of throwing.
		String[] x = ("" + a).split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		// Missing segments count as 0, so 1.2 equals 1.2.0, and 1.10 against 1.9 returns 1 (10 -
		// 9).
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? StringUtils.parseIntOrDefault(x[i], 0) : 0;
			int q = i < y.length ? StringUtils.parseIntOrDefault(y[i], 0) : 0;
			if (p != q) {
				// This is the difference of the first unequal segments, so only its sign has
				// meaning.
				return p - q;
			}
		}
		return 0;
	}

	static void save(Context context, String prefs, UpdateInfo info) {
		// commit, unlike apply, writes synchronously before returning.
		context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
				.putString("url", info.downloadUrl)
				.putString("backup_url", info.backupUrl)
				.putString("file_name", info.fileName)
				.putString("version", info.version)
				.putString("desc", info.description)
				.putBoolean("force", info.force)
				.putInt("size", info.fileSize)
				.commit();
	}

	/**
	 * 读取保存的版本信息，没有时返回无效的空信息
	 */
	static UpdateInfo load(Context context, String prefs) {
		SharedPreferences sp = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		UpdateInfo info = new UpdateInfo();
		info.downloadUrl = sp.getString("url", "");
		info.backupUrl = sp.getString("backup_url", "");
		info.fileName = sp.getString("file_name", "");
		info.version = sp.getString("version", "");
		info.description = sp.getString("desc", "");
		info.force = sp.getBoolean("force", false);
		// Missing keys fall back to empty strings, false and 0, so isValid is false when nothing
		// was saved.
		info.fileSize = sp.getInt("size", 0);
		return info;
	}

	static void clear(Context context, String prefs) {
		// Clears every key in that preference file, not only the ones save writes.
		context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
