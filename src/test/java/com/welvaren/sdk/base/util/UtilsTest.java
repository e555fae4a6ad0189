/*
 * Covers several small helpers through their static methods. The output of RsaUtils is checked by
 * decrypting it with the matching private key, SharedPrefsUtils by a write and three reads, and
 * StringUtils by its edge cases. UiHelper is checked through the Toast and AlertDialog shadows,
 * and DebugLog through the log shadow.
 */
package com.welvaren.sdk.base.util;

import android.app.AlertDialog;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends SdkTestBase {

	@Test
	public void rsaEncryptDecryptsWithPrivateKey() throws Exception {
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The public key is passed as Base64 of its X.509 encoding, the form rsaEncrypt is given
		// to parse.
		String pub = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
		String enc = RsaUtils.rsaEncrypt("secret", pub);
		// Decrypting with RSA/ECB/PKCS1Padding after Base64 decoding matches what rsaEncrypt
		// produces.
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals("secret", new String(c.doFinal(Base64.decode(enc, Base64.DEFAULT)), "UTF-8"));
		// A key that cannot be parsed yields null rather than an exception.
		assertNull(RsaUtils.rsaEncrypt("secret", "not a key"));
	}

	@Test
	public void prefsAndStrings() {
		SharedPrefsUtils.putSharedPreference(activity, "f", "k", "v");
		assertEquals("v", SharedPrefsUtils.getSharedPreference(activity, "f", "k", "d"));
		assertEquals("d", SharedPrefsUtils.getSharedPreference(activity, "f", "other", "d"));
		// An empty file name gives the default, even for a key that was stored.
		assertEquals("d", SharedPrefsUtils.getSharedPreference(activity, "", "k", "d"));
		// The literal text "null" counts as empty, and a lone space is not counted as non-empty.
		assertTrue(StringUtils.isEmptyOrNull("null"));
		assertFalse(StringUtils.isNotEmpty(" "));
		// Text that does not parse falls back to the default. Digit extraction keeps only the
		// digits, in order.
		assertEquals(7, StringUtils.parseIntOrDefault("x", 7));
		assertEquals("123", StringUtils.extractDigits("a1b2c3"));
		assertTrue(StringUtils.containsHtml("<html><body>err</body></html>"));
	}

	@Test
	public void toastAndMessageDialog() {
		UiHelper.showToastWithDuration(activity, "hello", Toast.LENGTH_LONG);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// The message lands in the dialog body, and the positive button carries the fixed label
		// asserted below.
		UiHelper.showMessageDialog(activity, "标题", "内容");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("内容", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void debugLogSwitches() {
		DebugLog.setLogEnabled(true);
		// A message with a newline is written as one log entry, with each line prefixed. Once
		// logging is off, logError writes nothing, which is why the tag holds one entry.
		DebugLog.logInfo("tag", "a\nb");
		DebugLog.setLogEnabled(false);
		DebugLog.logError("tag", "hidden");
		java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag("tag");
		assertEquals(1, logs.size());
		assertEquals("sdk: [base]: a\nsdk: [base]: b", logs.get(0).msg);
	}
}
