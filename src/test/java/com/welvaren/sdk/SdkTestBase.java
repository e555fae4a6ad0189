package com.welvaren.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.welvaren.sdk.base.db.CacheDb;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.stub.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: the server stand-in, and a game Activity that starts the SDK (pointed at the stand-in)
 * and records its notifications.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Static, so one test server serves every test in the JVM. It is created only once and its
	 * fields carry over between tests unless reset.
	 */
	protected static StandInServer server;
	protected Activity activity;
	protected final List<String> events = new CopyOnWriteArrayList<String>();

	@Before
	public void startGame() throws Exception {
		if (server == null) {
			server = new StandInServer();
		}
		server.forbidTime = forbidTimeAwayFromNow(); // the anti-addiction block stays away from the test's pages
		ApiConfig.setServerRoot(server.root());
		// Each test starts logged out.
		ApiConfig.getInstance().setAccount(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // files go to Robolectric's temp dirs
		resetCacheDb(); // each test's device starts without saved accounts
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each notification is recorded as "module/event", followed by the Bundle's toString when
		// there is data.
		WelvarenSDK.getInstance().init(activity, new WelvarenSDK.SdkListener() {
			@Override
			public void onChanged(String module, String event, Bundle data) {
				events.add(module + "/" + event + (data == null ? "" : data.toString()));
			}
		});
	}

	/** A forbidden play hour twelve hours from now: a test at any hour plays inside the allowed time. */
	public static String forbidTimeAwayFromNow() {
		// The forbidden hour is twelve hours after now. At 14:00 this gives 2, so "02:00-03:00";
		// at 11:00 it gives 23, so "23:00-00:00". Locale.US keeps the digits ASCII.
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
		return String.format(Locale.US, "%02d:00-%02d:00", hour, (hour + 1) % 24);
	}

	/** Drops CacheDb's open helper: the next init opens the store anew from this test's storage. */
	protected static void resetCacheDb() throws Exception {
		// This reaches the private static field by the name "helper"; renaming that field breaks
		// every test.
		Field db = CacheDb.class.getDeclaredField("helper");
		db.setAccessible(true);
		db.set(null, null);
	}

	/** Idles the main looper until the condition holds (background requests post back to it). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping lets background threads finish; idling then runs what they posted to the
			// main looper.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
