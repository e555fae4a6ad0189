/*
 * Builds the update package paths under the app storage directory and formats byte sizes, speeds
 * and remaining time for display.
 */
package com.welvaren.sdk.base.update;

import com.welvaren.sdk.base.db.AppInfo;

/**
 * 升级包的存放路径，以及大小、速度、剩余时间的显示格式
 */
class FormatUtil {

	/** 下载完成的安装包 */
	static String getApkPath(UpdateInfo info) {
		return AppInfo.getStorageDir() + "/welvaren/update/" + info.fileName;
	}

	/** 下载中的临时文件 */
	static String getTempPath(UpdateInfo info) {
		// The temporary file is the package path plus a .tmp suffix.
		return getApkPath(info) + ".tmp";
	}

	static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			// Two decimals: 1536 bytes gives 1.50KB; from 1048576 bytes on, the result is in MB.
			return String.format("%.2fKB", size / 1024.0);
		}
		return String.format("%.2fMB", size / 1024.0 / 1024.0);
	}

	static String formatSpeed(int bytesPerSecond) {
		return formatSize(bytesPerSecond);
	}

	/** 剩余时间（毫秒）显示为 时:分:秒 */
	static String formatTime(int millis) {
		int seconds = millis / 1000;
		// Example: 3725000 ms is 3725 s, shown as 01:02:05; hours do not wrap at 24.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
