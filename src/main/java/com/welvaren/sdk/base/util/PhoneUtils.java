/*
 * Telephony helpers: opening the dialer or SMS composer with intents, sending an SMS directly
 * through SmsManager with a result callback, checking the SIM state, and validating or masking
 * 11-digit mobile numbers. Direct sending registers an SmsSentReceiver for a fixed broadcast
 * action and stores it in the callback. When the sent broadcast arrives, the receiver unregisters
 * itself through the callback, and an SmsResultHandler calls onSuccess or onFailure on the main
 * thread.
 */
package com.welvaren.sdk.base.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
	/**
	 * 启动拨号界面
	 * 
	 * @param context
	 *            上下文
	 * @param phone
	 *            电话号码
	 */
	public static void dialPhone(Context context, String phone) {
		// Skips dialing with only a log line for a null context, a blank number or a SIM that is
		// not ready; ACTION_DIAL only opens the dialer with the number filled in and does not
		// place the call.
		if (context == null || StringUtils.isEmptyOrNull(phone)) {
			Log.i("sdk", "call cancel! phone number is empty!");
			return;
		}
		if (!isSimReady(context)) {
			Log.i("sdk", "call cancel! no sim card");
			return;
		}

		try {
			Uri uri = Uri.parse("tel:" + phone);
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(dialIntent);
		} catch (Exception exception) {
			Log.i("sdk", "no apk can handle action_dial");
		}
	}

	/**
	 * callback must be non-null, since its receiver field is set before sending. The receiver is
	 * registered before sendTextMessage so the sent broadcast cannot arrive before anyone listens.
	 * The action string and request code 0 are fixed, so every send uses the same PendingIntent
	 * and action.
	 */
	public static void sendSmsWithCallback(Context context, String phone, String content,
										   SmsSendCallback callback) {
		String sentAction = "com.welvaren.sdk.SENT_SMS_ACTION";
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(sentAction), 0);
		SmsSentReceiver sentReceiver = new SmsSentReceiver(callback, context);
		// Storing the receiver lets SmsSendCallback.unregisterReceiver remove it once the result
		// arrives.
		callback.sentReceiver = sentReceiver;

		context.registerReceiver(sentReceiver, new IntentFilter(sentAction));

		SmsManager manager = SmsManager.getDefault();
		manager.sendTextMessage(phone, null, content, pendingIntent, null);
	}

	public static boolean isSimReady(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Only SIM_STATE_READY counts; absent, PIN- or PUK-locked and unknown states all return
		// false.
		switch (manager.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			return true;
		}

		// 其他状态，返回没sim卡
		return false;
	}

	/**
	 * 启动短信界面
	 * 
	 * @param context
	 *            上下文
	 * @param address
	 *            电话号码
	 * @param content
	 *            短信内容
	 */
	public static boolean sendSmsByIntent(Context context, String address, String content) {
		boolean success = false;

		// Returns false only if startActivity throws, e.g. no app accepts the smsto: intent; true
		// means the composer was shown, not that a message was sent.
		Uri uri = Uri.parse("smsto:" + address);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("sms_body", content);
		try {
			context.startActivity(intent);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * 判断是否是移动电话
	 * 
	 * @param num
	 *            电话号码
	 * @return true 是 / false 不是
	 */
	public static boolean isMobileNumber(String num) {
		// Accepts exactly 11 digits starting with 1, e.g. "13812345678"; a null argument makes
		// matcher throw.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}

	/**
	 * Masks only numbers that pass isMobileNumber, replacing indexes 3 to 6, so "13812345678"
	 * becomes "138****5678". Other non-blank input comes back unchanged, and blank or "null" input
	 * gives "".
	 */
	public static String maskPhoneNumber(String phoneNum) {
		if (StringUtils.isEmptyOrNull(phoneNum))
			return "";

		if (isMobileNumber(phoneNum)) {
			StringBuilder sb = new StringBuilder();
			char t = 0;
			for (int i = 0; i < phoneNum.length(); i++) {
				t = phoneNum.charAt(i);

				if (i >= 3 && i <= 6) {
					sb.append('*');
				} else {
					sb.append(t);
				}
			}
			phoneNum = sb.toString();
		}

		return phoneNum;
	}

	/**
	 * Holds the receiver registered by sendSmsWithCallback; the field is cleared after
	 * unregistering, so a second call does nothing.
	 */
	public static abstract class SmsSendCallback {
		private BroadcastReceiver sentReceiver = null;

		public abstract void onSuccess();

		public abstract void onFailure();

		public void unregisterReceiver(Context context) {
			if (context == null || sentReceiver == null)
				return;

			try {
				// Platform errors, such as a receiver that is no longer registered, are printed
				// and ignored.
				context.unregisterReceiver(sentReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

			sentReceiver = null;
		}
	}
}
