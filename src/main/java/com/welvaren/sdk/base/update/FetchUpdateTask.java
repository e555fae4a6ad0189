/*
 * Computes an MD5 hex digest of the file at the first parameter on a background thread. The digest
 * then goes to the owner's requestUpdateInfo on the main thread, with the stored context. On any
 * failure, such as a missing file, the digest is an empty string and the request still goes ahead.
 */
package com.welvaren.sdk.base.update;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 后台计算已安装包的MD5，再请求版本信息
 */
class FetchUpdateTask extends AsyncTask<String, Void, String> {
	final UpdateManager owner;
	final Context context;

	FetchUpdateTask(UpdateManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(params[0]);
			// Reads in 8 KB chunks, so large packages are never held in memory at once.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				digest.update(buffer, 0, count);
			}
			StringBuilder md5 = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each byte is masked and written as two lowercase hex digits, so 16 digest bytes
				// give 32 characters; byte -1 becomes ff.
				md5.append(String.format("%02x", b & 0xff));
			}
			return md5.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPostExecute(String md5) {
		owner.requestUpdateInfo(context, md5);
	}
}
