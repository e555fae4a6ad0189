/*
 * Decodes Base64 text into a UTF-8 string; any decoding failure gives an empty string.
 */
package com.welvaren.sdk.base.util;

import android.util.Base64;

/**
 * 编码工具
 */
public class CodecUtils {
	/**
	 * Base64解码为UTF-8字符串
	 */
	public static String base64Decode(String str) {
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
