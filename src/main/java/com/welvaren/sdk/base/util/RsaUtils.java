/*
 * Encrypts a string with an RSA public key given as Base64 X.509 text and returns the ciphertext
 * as Base64; the class also exposes a key string as a public static field. buildPublicKey decodes
 * the key text, and rsaEncrypt runs the UTF-8 bytes through an RSA/ECB/PKCS1Padding cipher.
 */
package com.welvaren.sdk.base.util;

import android.util.Base64;

import com.welvaren.sdk.ErrorReporter;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
	public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1ptML8Nx+t4+kRbzjDqbXF7Pj+KxiQgN3xYPOSDGObRkZpJREbK9NkuU72dBo2lM1lzEoTso8uinKNVhW4qYZYzq/7FxhWRt6k+YI59ElmiZ5rePIzzG6DNOnNBlOANdUpdHk12p020tSx/m9sR+LvHXaXRuRprVOv2sZbL/8LQOp+grvPOLDRAmFPR6rChXRvdnZiCq8+FxkNGvQuvFjEnexhNaD1dXxwk4bbNZ7vEcpxJypAHpWOGDKEL8jNvBZHMlqyqm29JwanR5tauJbW4ua2+p4C85LaUfK7VAhwVWwE4XgFaRZKr1au+AWgc5psMhEmTt9TZpVuqf9GUAywIDAQAB";

	/**
	 * 用公钥加密
	 * @param strText 明文
	 * @param strKey Base64编码的公钥
	 * @return Base64编码的密文，失败时为null
	 */
	@SuppressWarnings("unused")
	public static String rsaEncrypt(String strText, String strKey) {
		// Any failure, such as bad key text or input too long for one RSA block, is printed,
		// reported through ErrorReporter and turned into a null result, so callers must check for
		// null. With PKCS#1 v1.5 padding a single doFinal accepts at most the key size in bytes
		// minus 11, e.g. 245 bytes for any 2048-bit key.
		String strEncrypyText = null;
		
		try {
			PublicKey pubkey = RsaUtils.buildPublicKey("RSA", strKey);
			Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			ci.init(Cipher.ENCRYPT_MODE, pubkey);
			byte[] bytes = ci.doFinal(strText.getBytes("UTF-8"));
			// Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the returned
			// text contains '\n'.
			strEncrypyText = new String(Base64.encode(bytes, Base64.DEFAULT));
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorReporter.reportException(ex);
		}
		
		return strEncrypyText;
	}

	private static PublicKey buildPublicKey(String alg, String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects the Base64 of a DER-encoded X.509 SubjectPublicKeyInfo; malformed Base64 raises
		// IllegalArgumentException, which rsaEncrypt catches.
		byte[] bytes = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(bytes);
		KeyFactory keyFactory = KeyFactory.getInstance(alg);
		return keyFactory.generatePublic(publicKeySpec);
	}
}
