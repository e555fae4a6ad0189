/*
 * Sends the new phone and its SMS code to change the current account's bound phone, then saves the
 * account with the number the server returned.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.support.BaseModel;

import org.json.JSONObject;

/**
 * 更换登录帐号绑定的手机号：验证码发往新手机号
 */
public class RebindPresenter extends PhoneCodePresenter {
	private AuthController authController;

	/** 沿用前一页面的请求模型（及其倒计时） */
	public void setAuthController(AuthController authController) {
		this.authController = authController;
	}

	@Override
	public BaseModel getModel() {
		// A shared controller wins, so its running countdown continues on this page; without one a
		// model is created lazily.
		if (authController != null) {
			return authController;
		}
		return super.getModel();
	}

	public void rebindPhone(Context context, String code) {
		if (getView() != null) {
			((RebindPhoneContract) getView()).showSubmitting();
		}
		((AuthController) getModel()).rebindPhone(context, phone, code, new RebindCallback(this, context));
	}

	final void onRebindResult(Context context, Object result) {
		RebindPhoneContract view = (RebindPhoneContract) getView();
		if (result instanceof JSONObject) {
			// Saves the same logged-in account with the new phone from the reply; a non-JSON
			// result is shown as text, null as "null".
			AccountStore.saveAccount(context, ApiConfig.getInstance().getAccount(), ((JSONObject) result).optString("phone"));
			if (view != null) {
				view.onRebindSuccess();
			}
		} else if (view != null) {
			view.onSubmitFailed("" + result);
		}
	}
}
