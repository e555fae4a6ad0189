/*
 * Checks that the SDK singleton holds the base class's activity as its context and that
 * notifyChanged reaches the recorded events as "module/method" followed by the bundle.
 */
package com.welvaren.sdk;

import android.os.Bundle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class WelvarenSDKTest extends SdkTestBase {

	@Test
	public void startHoldsActivityAndNotifiesGame() {
		assertSame(activity, WelvarenSDK.getInstance().getContext());
		Bundle data = new Bundle();
		data.putString("time", "1");
		WelvarenSDK.getInstance().notifyChanged("assistant", "onGetCoupons", data);
		assertEquals("assistant/onGetCoupons" + data, events.get(0));
	}
}
