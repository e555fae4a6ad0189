/*
 * Reads and writes whole text files as UTF-8. A failed read returns null and a failed write logs
 * the error; both close their streams through the quiet close helper.
 */
package com.welvaren.sdk.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写（UTF-8）
 */
public class FileUtils {

	public static String readFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// An empty file gives an empty string, while a missing or unreadable one gives null.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	public static void writeFile(String content, String path) {
		OutputStream out = null;
		try {
			File file = new File(path);
			// A bare file name has no parent, so no directories are made for it.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// FileOutputStream truncates an existing file, so the content replaces it.
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			DebugLog.logError("writeFile: " + e);
		} finally {
			close(out);
		}
	}

	/**
	 * Accepts null and swallows close errors, so finally blocks can call it without checks.
	 */
	static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
		}
	}
}
