/*
 * Opens the real-name verification dialog, feeding it the loaded config's initialization value and
 * wrapping the listener in AuthCallback.
 */
package com.welvaren.sdk.base.login.realname;

import android.content.Context;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.listener.AuthResultListener;

/**
 * SDK的实名认证入口：弹出填写姓名和身份证的认证框
 */
public class RealNameEntry {

	public static void startAuth(Context context, AuthResultListener<Integer> listener) {
		RealNameConfig config = RealNameConfigManager.getInstance().getConfig();
		// When no config has been loaded yet, 0 is passed in place of config.initialization.
		RealNameManager.getInstance().showRealNameDialog(context, config == null ? 0 : config.initialization, "sdk", 0,
				new AuthCallback(listener));
	}
}
