/*
 * Single entry point for login: if a session token exists, the caller is answered at once with the
 * current AccountInfo; otherwise its callback is parked and the login page is shown. The login
 * page later reports back through onLoginSuccess or onLoginClosed, which hand the parked callback
 * a result and clear it. Only one pending callback is kept.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.support.callback.ResultCallback;
import com.welvaren.sdk.support.login.PageManager;

/**
 * 登录入口：已登录时立即回调，否则打开登录窗口，登录成功后回调（回调结果为AccountInfo）
 */
public class LoginManager {
	private static LoginManager instance;
	private ResultCallback callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * @param money 本次充值金额
	 */
	public void requestLogin(Context context, int money, ResultCallback callback) {
		if (ApiConfig.getInstance().isLogin()) {
			callback.onResult(ApiConfig.getInstance().getAccount());
			return;
		}
		// A second request made while the page is open replaces the earlier callback, which then
		// never fires.
		this.callback = callback;
		PageManager.getInstance().showLogin(context);
	}

	/**
	 * 登录成功：设置会话，保存帐号，加载实名制规则，回调等待登录的调用方
	 */
	public void onLoginSuccess(Context context, AccountInfo account, String phone) {
		// The session is set before saving and before the callback, so a callback that checks
		// isLogin already sees the user as logged in.
		ApiConfig.getInstance().setAccount(account);
		AccountStore.saveAccount(context, account, phone);
		// 加载实名制规则，开启防沉迷时为该玩家计时
		RealNameConfigManager.getInstance().init(context, new RealNameInitCallback(this, account));
		// The field is cleared before the callback runs, so a callback that starts a new login
		// does not have its new callback wiped out afterwards.
		ResultCallback cb = callback;
		callback = null;
		if (cb != null) {
			cb.onResult(account);
		}
	}

	/**
	 * 登录窗口关闭：未登录时以null回调等待登录的调用方
	 */
	public void onLoginClosed() {
		ResultCallback cb = callback;
		callback = null;
		if (cb != null) {
			// A null result is how callers tell a closed window apart from a successful login.
			cb.onResult(null);
		}
	}
}
