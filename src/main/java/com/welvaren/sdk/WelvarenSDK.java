/*
 * Singleton SDK entry point. init stores the game's activity and listener, then creates one
 * real-name data provider and gives it to both the config manager and ChenMiManager. notifyChanged
 * then relays module events to the game's listener.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.welvaren.sdk.base.login.realname.RealNameDataProvider;

/**
 * SDK入口：游戏以自己的Activity启动SDK，SDK的通知经由游戏设置的监听回调给游戏
 */
public class WelvarenSDK {
	public static final String SDK_VERSION = "1.0.0";

	private static WelvarenSDK instance;
	private static boolean senseless = false;

	private Activity context;
	private SdkListener listener;

	/**
	 * 游戏接收SDK通知的监听
	 */
	public interface SdkListener {
		void onChanged(String module, String event, Bundle data);
	}

	public static synchronized WelvarenSDK getInstance() {
		if (instance == null) {
			instance = new WelvarenSDK();
		}
		return instance;
	}

	public static boolean isSenseless() {
		return senseless;
	}

	/**
	 * 启动SDK
	 */
	public void init(Activity activity, SdkListener listener) {
		this.context = activity;
		this.listener = listener;
		RealNameDataProvider provider = new RealNameDataProvider(activity);
		RealNameConfigManager.getInstance().setDataProvider(provider);
		ChenMiManager.getInstance().setup(activity, provider);
	}

	/**
	 * Returns the activity from the last init, or null before init.
	 */
	public Context getContext() {
		return context;
	}

	public void notifyChanged(String module, String event, Bundle data) {
		// Before init, or with a null listener, notifications are dropped silently.
		if (listener != null) {
			listener.onChanged(module, event, data);
		}
	}
}
