/*
 * Checks the network helpers of NetworkUtils under Robolectric. The active connection and the
 * subscriber id are faked through the shadows of the system ConnectivityManager and
 * TelephonyManager, and then the type, name, availability and operator lookups are read back.
 * Error text is mapped to a numeric code and that code to a message, URL and query strings are
 * split into Bundles, and a host lookup is shown to report an event off the test thread. The
 * activity, the recorded events and await come from SdkTestBase.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkUtilsTest extends SdkTestBase {

	@Test
	public void networkTypeAndOperator() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// ShadowNetworkInfo.newInstance takes the detailed state, the type, subtype 0,
		// availability and state. With TYPE_WIFI active, the helpers answer type 1 and the name
		// "WIFI".
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, NetworkUtils.getNetworkType(activity));
		assertEquals("WIFI", NetworkUtils.getNetworkTypeName(activity));
		// With no active network, availability is false and the type falls back to -1.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.isNetworkAvailable(activity));
		assertEquals(-1, NetworkUtils.getNetworkType(activity));
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460011234567890");
		// The operator type is derived from the subscriber id, then turned into the display name
		// asserted here.
		assertEquals("中国联通", NetworkUtils.getOperatorName(NetworkUtils.getOperatorType(activity)));
	}

	@Test
	public void errorTextToCodeToMessage() {
		// The code is keyed on the exception class in the text: UnknownHostException yields 1001,
		// any unmatched text yields 0, and the message built for a code contains the code.
		int code = NetworkUtils.parseErrorCode("java.net.UnknownHostException: host");
		assertEquals(1001, code);
		assertTrue(NetworkUtils.getNetworkErrorMessage(activity, code).contains("1001"));
		assertEquals(0, NetworkUtils.parseErrorCode("something else"));
		// An empty message falls back to the given default.
		assertEquals("默认", NetworkUtils.getErrorMessageOr(activity, "", "默认"));
	}

	@Test
	public void urlHelpers() {
		// The query and the fragment after # both go into one Bundle, with percent escapes
		// decoded, so %20 comes back as a space.
		Bundle b = NetworkUtils.parseUrlParams("welvaren://pay/order/show?orderId=7&tip=a%20b#title=t");
		assertEquals("7", b.getString("orderId"));
		assertEquals("a b", b.getString("tip"));
		assertEquals("t", b.getString("title"));
		// A plus sign is percent-encoded as %2B so that it is not read back as a space.
		assertEquals("a%2Bb", NetworkUtils.encodeParam("a+b"));
		// A pair with no = and a pair with an empty value are both dropped, and the pairs around
		// them are kept.
		Bundle q = NetworkUtils.parseQuery("x=1&bad&e=&y=2");
		assertEquals("1", q.getString("x"));
		assertFalse(q.containsKey("bad") || q.containsKey("e"));
		assertEquals("2", q.getString("y")); // only the invalid ones are skipped
	}

	@Test
	public void dnsProbeReportsEvent() throws Exception {
		// The lookup finishes asynchronously, so the test polls events. The reported text carries
		// the URL, the loopback address localhost resolved to, then the last two arguments, joined
		// by #.
		NetworkUtils.resolveHostAndReport(activity, "http://localhost:1/x", "login", 2);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !events.isEmpty();
			}
		});
		assertTrue(events.get(0), events.get(0).startsWith("event/login_failed"));
		assertTrue(events.get(0), events.get(0).contains("dns_s"));
		assertTrue(events.get(0), events.get(0).contains("http://localhost:1/x#127.0.0.1#2#login"));
	}
}
