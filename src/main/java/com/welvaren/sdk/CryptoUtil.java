/*
 * Encrypts and decrypts strings with AES, using the MD5 digest of the key's UTF-8 bytes as the
 * cipher key. Ciphertext travels as Base64 without line wrapping. The class also builds query
 * strings from request params and gives MD5 hex hashes.
 */
package com.welvaren.sdk;

import android.util.Base64;

import com.welvaren.xutils.http.RequestParams;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字段加解密（AES，密钥取自key的MD5）与哈希
 */
public class CryptoUtil {

	public static String encrypt(String data, String key) {
		return cipher(Cipher.ENCRYPT_MODE, data, key);
	}

	public static String decrypt(String data, String key) {
		return cipher(Cipher.DECRYPT_MODE, data, key);
	}

	private static String cipher(int mode, String data, String key) {
		// A null input gives null, and so does any failure below (bad Base64, wrong key, bad
		// padding), so callers must check for null.
		if (data == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the key
			// string.
			cipher.init(mode, new SecretKeySpec(md5(key.getBytes("UTF-8")), "AES"));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
			}
			return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 请求参数的查询串
	 */
	public static String encode(RequestParams params) {
		return params.toQueryString();
	}

	/**
	 * MD5的十六进制字符串
	 */
	public static String hash(String data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : md5(data.getBytes("UTF-8"))) {
				// Masking with 0xff stops bytes from printing as negative, and %02x pads each byte
				// to two digits. So -1 becomes "ff", 5 becomes "05", and the result is always 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, for example null data, gives an empty string rather than null.
			return "";
		}
	}

	private static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}
}
