/*
 * Requests runtime permissions and reports each permission through a callback. requestPermissions
 * resets the permission collections, reports undeclared and already granted permissions at once,
 * and asks Android only for the rest. The answers come back through onRequestPermissionsResult.
 * Delegates listed in the static settingsDelegates are re-checked by onSettingsReturn when it is
 * given their activity.
 */
package com.welvaren.sdk.base.grant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 申请运行时权限：已授权的直接通过；被拒绝的弹窗说明并可跳转到应用设置页，从设置页返回后重新检查。
 * 用法：继承并实现onGrantSuccess()/onGrantFail()，调用requestPermissions(activity, permissions)，
 * 并在Activity的onRequestPermissionsResult中转给本对象的onRequestPermissionsResult。
 */
public abstract class GrantDelegate {
	/**
	 * onRequestPermissionsResult handles only results that carry this request code.
	 */
	public static final int REQUEST_CODE = 0x4752;

	/**
	 * 每个权限的申请结果
	 */
	public abstract static class MyGrantCallback {
		public abstract void onGranted(String permission);

		public abstract void onGrantDeny(String permission);

		public abstract void onGrantNoSupport(String permission);
	}

	/** 等待从设置页返回的delegate */
	static List<GrantDelegate> settingsDelegates;
	/**
	 * Compared by reference, so the lifecycle watcher is registered once per application object
	 * and again only when a different application appears.
	 */
	private static Application watchedApp;

	Collection<String> pendingPermissions = new ArrayList<String>();
	Collection<String> deniedPermissions = new ArrayList<String>();
	Collection<String> settingsPermissions = new ArrayList<String>();
	Activity settingsActivity;
	MyGrantCallback callback;

	/** 全部权限都已授予 */
	public abstract void onGrantSuccess();

	/** 有权限未授予 */
	public abstract void onGrantFail();

	public void requestPermissions(Activity activity, String[] permissions) {
		if (watchedApp != activity.getApplication()) {
			watchedApp = activity.getApplication();
			watchedApp.registerActivityLifecycleCallbacks(new SettingsReturnWatcher());
		}
		// A new callback for each request, bound to this delegate and the requesting activity.
		callback = new GrantCallback(this, activity);
		pendingPermissions.clear();
		deniedPermissions.clear();
		settingsPermissions.clear();
		pendingPermissions.addAll(Arrays.asList(permissions));
		List<String> asks = new ArrayList<String>();
		for (String permission : permissions) {
			// Undeclared permissions are reported as unsupported before the grant check runs, and
			// granted ones are reported without a system prompt.
			if (!isDeclared(activity, permission)) {
				callback.onGrantNoSupport(permission);
			} else if (isGranted(activity, permission)) {
				callback.onGranted(permission);
			} else {
				asks.add(permission);
			}
		}
		// When nothing is left to ask, no system dialog appears and every outcome has already been
		// reported.
		if (asks.size() > 0) {
			activity.requestPermissions(asks.toArray(new String[asks.size()]), REQUEST_CODE);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results with another request code, or arriving before any request, are ignored; empty
		// result arrays report nothing.
		if (requestCode != REQUEST_CODE || callback == null) {
			return;
		}
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				callback.onGranted(permissions[i]);
			} else {
				callback.onGrantDeny(permissions[i]);
			}
		}
	}

	/** 从设置页回到activity：重新检查在设置页开启的权限 */
	static void onSettingsReturn(Activity activity) {
		if (settingsDelegates == null) {
			return;
		}
		// Walks copies, because matching delegates and permissions are removed from the lists
		// being walked.
		for (GrantDelegate delegate : new ArrayList<GrantDelegate>(settingsDelegates)) {
			if (delegate.settingsActivity != activity) {
				continue;
			}
			settingsDelegates.remove(delegate);
			delegate.settingsActivity = null;
			for (String permission : new ArrayList<String>(delegate.settingsPermissions)) {
				delegate.settingsPermissions.remove(permission);
				// Each permission from the settings page goes to onGranted; only those now
				// actually granted are also removed from deniedPermissions.
				if (isGranted(activity, permission)) {
					delegate.deniedPermissions.remove(permission);
				}
				delegate.callback.onGranted(permission);
			}
		}
	}

	static boolean isGranted(Activity activity, String permission) {
		return activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	/** 应用清单中没有声明的权限无法申请 */
	static boolean isDeclared(Activity activity, String permission) {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
		} catch (Exception e) {
			return false;
		}
	}

	static String getPermissionTitle(String permission) {
		if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
				|| Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			return "存储";
		}
		if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
			return "电话";
		}
		if (Manifest.permission.SEND_SMS.equals(permission)) {
			return "短信";
		}
		// Other permissions fall back to the text after the last dot, so android.permission.CAMERA
		// gives CAMERA; with no dot, the whole string is returned.
		return permission.substring(permission.lastIndexOf('.') + 1);
	}

	static String getPermissionName(String permission) {
		return getPermissionTitle(permission);
	}

	static String getAppName(Activity activity) {
		return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
	}
}
