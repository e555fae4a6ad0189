/*
 * Logs in with the inherited phone and an SMS code, and hands a successful account to
 * LoginManager.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.LoginManager;

import org.json.JSONObject;

/**
 * 手机号加短信验证码登录
 */
public class LoginPresenter extends PhoneCodePresenter {
	/**
	 * Passed on to pages this one opens; OtherLoginClickListener copies it to the new login page.
	 */
	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void login(Context context, String code) {
		if (getView() != null) {
			((PhoneLoginContract) getView()).showLoggingIn();
		}
		((AuthController) getModel()).login(context, phone, code, new LoginCallback(this, context));
	}

	final void onLoginResult(Context context, Object result) {
		PhoneLoginContract view = (PhoneLoginContract) getView();
		// A JSONObject means success; any other result is shown as text, null as "null".
		if (result instanceof JSONObject) {
			JSONObject data = (JSONObject) result;
			// Only token and user_name come from the reply; the phone goes to LoginManager
			// separately.
			AccountInfo account = new AccountInfo();
			account.token = data.optString("token");
			account.userName = data.optString("user_name");
			LoginManager.getInstance().onLoginSuccess(context, account, phone);
			if (view != null) {
				view.onLoginSuccess();
			}
		} else if (view != null) {
			view.onSubmitFailed("" + result);
		}
	}
}
