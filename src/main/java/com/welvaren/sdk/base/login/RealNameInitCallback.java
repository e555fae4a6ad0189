/*
 * Runs after the real-name rules finish loading following a login, and starts the anti-addiction
 * timer for the account that just logged in when the loaded config enables it. Only onResult does
 * anything; start, error and cancel are ignored, so a failed load starts no timer.
 */
package com.welvaren.sdk.base.login;

import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.core.ResultCallback;
import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.welvaren.sdk.base.db.AccountInfo;

/**
 * 登录后实名制规则加载完成：开启防沉迷时为该玩家开始计时
 */
class RealNameInitCallback implements ResultCallback {
	final LoginManager owner;
	final AccountInfo account;

	RealNameInitCallback(LoginManager owner, AccountInfo account) {
		this.owner = owner;
		this.account = account;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		// The result argument is not used; the config is read back from the manager instead, and a
		// null config starts no timer.
		RealNameConfig config = RealNameConfigManager.getInstance().getConfig();
		if (config != null && config.antiAddiction == 1) {
			// The player kind is "guest" when isBindTemp() is true and "normal" otherwise; the
			// play-time info and server time come from the same config.
			ChenMiManager.getInstance().startTimer(account.isBindTemp() ? "guest" : "normal", account.userName,
					config.playTimeInfo, config.serverTime);
		}
	}

	@Override
	public void onError(String message) {
	}

	@Override
	public void onCancel() {
	}
}
