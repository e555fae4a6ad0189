/*
 * Records, in private SharedPreferences keyed by account user name, which accounts have passed
 * real-name authentication. needPreloadAuth is true only when someone is logged in and their name
 * has no flag. setAuthed sets the flag for the current account and writes it synchronously with
 * commit.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

/**
 * 实名状态的本地记录：已实名认证的帐号不必再预先查询
 */
public class RealNamePrefs {
	private static final String PREFS_NAME = "welvaren_realname";

	/** 已登录且本机没有记录该帐号已实名时需要预先查询 */
	public static boolean needPreloadAuth(Context context) {
		ApiConfig config = ApiConfig.getInstance();
		// isLogin is evaluated first, so the account is read only while logged in.
		return config.isLogin() && !context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(config.getAccount().userName, false);
	}

	/** 记录当前帐号已实名认证 */
	public static void setAuthed(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ApiConfig.getInstance().getAccount().userName, true).commit();
	}
}
