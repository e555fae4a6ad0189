/*
 * A singleton that gathers app and device info once, from the application context: package,
 * network type, operator, Android ID, model, screen size, OS version and app version. Its id and
 * channel fields are public and set from outside. toBundle packs ten fields into a Bundle and
 * re-reads the network type each time. addCommonParams copies that Bundle into request query
 * parameters and adds the login token while ApiConfig reports a login. Static helpers return the
 * external storage state, the storage directory and the SDK version.
 */
package com.welvaren.sdk.base.db;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.util.NetworkUtils;

import com.welvaren.xutils.http.RequestParams;

import java.io.File;

/**
 * 应用与设备信息：接口公共参数、存储路径。appId、clientId、serverId、channelId由游戏设置
 */
public class AppInfo {
	private static AppInfo instance;

	public String appId = "";
	public String clientId = "";
	public String serverId = "";
	public String channel = "";
	public String channelId = "";
	public String channelIdRaw = "";
	public String packageName;
	public String netType;
	public String mno;
	public String did;
	public String device;
	public String screen;
	public String appVersion;
	public String osVersion;
	public String infoTitle = "device info";
	private final Context context;

	public static synchronized AppInfo getInstance(Context context) {
		if (instance == null) {
			// Holding the application context rather than the passed one keeps a caller's Activity
			// out of the singleton.
			instance = new AppInfo(context.getApplicationContext());
		}
		return instance;
	}

	private AppInfo(Context context) {
		this.context = context;
		packageName = context.getPackageName();
		netType = NetworkUtils.networkTypeToString(NetworkUtils.getNetworkType(context));
		// The operator type is stored as a string.
		mno = "" + NetworkUtils.getOperatorType(context);
		did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		device = Build.MODEL;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width by height in pixels, for example "1080x2340", taken once at creation. It is not
		// updated after rotation.
		screen = dm.widthPixels + "x" + dm.heightPixels;
		osVersion = Build.VERSION.RELEASE;
		try {
			appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			// If the package lookup fails, the app version is left empty rather than null.
			appVersion = "";
		}
	}

	public static String getStorageState() {
		return Environment.getExternalStorageState();
	}

	public static File getStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static String getSdkVersion() {
		return WelvarenSDK.SDK_VERSION;
	}

	public static String getUserSdkVersion() {
		return WelvarenSDK.SDK_VERSION;
	}

	/**
	 * 接口公共参数（已登录时带上令牌）
	 */
	public void addCommonParams(RequestParams params) {
		Bundle bundle = toBundle();
		// Only the keys that toBundle writes are sent; appId, channel, channelIdRaw and
		// packageName are not among them.
		for (String key : bundle.keySet()) {
			params.addQueryStringParameter(key, bundle.getString(key));
		}
		if (ApiConfig.getInstance().isLogin()) {
			// The token is added only while logged in, after the common fields.
			params.addQueryStringParameter("oauth_token", ApiConfig.getInstance().getAccount().token);
		}
	}

	public Bundle toBundle() {
		netType = NetworkUtils.networkTypeToString(NetworkUtils.getNetworkType(context)); // 每次取当前网络
		Bundle bundle = new Bundle();
		bundle.putString("client_id", clientId);
		bundle.putString("server_id", serverId);
		bundle.putString("channel_id", channelId);
		bundle.putString("net_type", netType);
		bundle.putString("mno", mno);
		bundle.putString("did", did);
		bundle.putString("device", device);
		bundle.putString("screen", screen);
		bundle.putString("app_version", appVersion);
		bundle.putString("os_version", osVersion);
		return bundle;
	}
}
