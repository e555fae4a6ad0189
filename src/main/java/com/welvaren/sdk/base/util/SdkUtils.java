/*
 * Static helpers: a check for an installed app that can handle a forum action, a recursive
 * directory clear, and a streamed file copy.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDK用到的文件与应用检查
 */
public class SdkUtils {

	/** 装有能打开游戏圈帖子的应用（游戏中心）时才能打开圈子 */
	public static boolean canShowSociety(Context context) {
		Intent intent = new Intent("com.m4399.gamecenter.action.FORUMS_DETAILS");
		intent.setPackage("com.m4399.gamecenter");
		// Returns true when at least one activity in the named package answers the action.
		return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	}

	/** 删除目录中的所有文件和子目录 */
	public static void clearDirectory(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is not a directory or cannot be read; the directory itself
		// is never deleted.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are cleared first, since File.delete fails on a non-empty directory.
				clearDirectory(file);
			}
			file.delete();
		}
	}

	public static void copyFile(Context context, File source, File dest) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			DebugLog.logError("copyFile: " + e);
			// On any error, the partly written destination is deleted.
			dest.delete();
		} finally {
			FileUtils.close(in);
			FileUtils.close(out);
		}
	}
}
