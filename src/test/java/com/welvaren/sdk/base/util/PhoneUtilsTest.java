/*
 * Checks PhoneUtils against the Robolectric telephony and SMS shadows. Dialling starts an
 * ACTION_DIAL intent only once the SIM is ready, a phone number is masked in its middle, and an
 * SMS sent with a callback reports the result code of its sent PendingIntent. That broadcast
 * reaches the callback only after the main looper is idled, so each send is followed by an idle.
 */
package com.welvaren.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PhoneUtilsTest extends SdkTestBase {

	@Test
	public void dialsOnlyWithSim() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With the SIM absent, nothing is started at all, so getNextStartedActivity stays null.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		PhoneUtils.dialPhone(activity, "4001234567");
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		PhoneUtils.dialPhone(activity, "4001234567");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
		// Masking keeps the first three and last four digits: 13812345678 becomes 138****5678.
		assertEquals("138****5678", PhoneUtils.maskPhoneNumber("13812345678"));
	}

	@Test
	public void smsResultReachesCallback() throws Exception {
		final List<String> results = new ArrayList<String>();
		PhoneUtils.SmsSendCallback callback = new PhoneUtils.SmsSendCallback() {
			public void onSuccess() {
				results.add("ok");
			}

			public void onFailure() {
				results.add("fail");
			}
		};
		PhoneUtils.sendSmsWithCallback(activity, "10086", "pay 6", callback);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sms.getDestinationAddress());
		// Sending the PendingIntent as the phone would, with RESULT_OK, is what leads to
		// onSuccess.
		sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		PhoneUtils.sendSmsWithCallback(activity, "10086", "pay 6", callback);
		// Any other result code, here 1, leads to onFailure.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(activity, 1, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The order of the list shows that each send answered its own callback once.
		assertEquals("[ok, fail]", results.toString());
	}
}
