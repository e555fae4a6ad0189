/*
 * Drives the permission delegate under Robolectric. A permission that is already granted succeeds
 * at once. A denied one shows an explanation dialog: its confirm button opens the app's system
 * settings page and succeeds on the next resume once the permission is on, while its cancel button
 * reports failure. Outcomes are checked through the order of entries in events.
 */
package com.welvaren.sdk.base.grant;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;

import static com.welvaren.sdk.base.ui.DialogsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class GrantDelegateTest extends SdkTestBase {
	static final String PHONE = Manifest.permission.READ_PHONE_STATE;

	/**
	 * Each outcome is appended to events, so a test can compare the whole sequence of outcomes as
	 * one string.
	 */
	final GrantDelegate delegate = new GrantDelegate() {
		public void onGrantSuccess() { events.add("success"); }
		public void onGrantFail() { events.add("fail"); }
	};

	/** The player answers the system's permission request; the game's Activity forwards the result. */
	void answer(int result) {
		// The request must ask for the phone permission alone; the reply reuses the asked array
		// together with the delegate's own request code.
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertEquals(PHONE, asked[0]);
		delegate.onRequestPermissionsResult(GrantDelegate.REQUEST_CODE, asked, new int[] { result });
	}

	@Test
	public void grantedPermissionSucceeds() {
		shadowOf(activity.getApplication()).grantPermissions(PHONE);
		delegate.requestPermissions(activity, new String[] { PHONE });
		assertEquals("[success]", events.toString());
	}

	@Test
	public void deniedPermissionExplainsOpensSettingsOrFails() {
		delegate.requestPermissions(activity, new String[] { PHONE });
		answer(PackageManager.PERMISSION_DENIED);
		assertNotNull(find("获取电话权限"));
		String app = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		assertNotNull(find("为保证游戏正常运行，请开启电话权限。\n设置路径：设置->应用->" + app + "->权限->电话"));
		find("确定").performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
		// back from the settings page with the permission on
		shadowOf(activity.getApplication()).grantPermissions(PHONE);
		// Resuming the activity makes the delegate check the permission again; with it now
		// granted, success is recorded.
		new Instrumentation().callActivityOnResume(activity);
		assertEquals("[success]", events.toString());

		// Denied again, the same delegate goes through the dialog a second time, and pressing 取消
		// appends fail after the earlier success.
		shadowOf(activity.getApplication()).denyPermissions(PHONE);
		delegate.requestPermissions(activity, new String[] { PHONE });
		answer(PackageManager.PERMISSION_DENIED);
		find("取消").performClick();
		assertEquals("[success, fail]", events.toString());
	}
}
