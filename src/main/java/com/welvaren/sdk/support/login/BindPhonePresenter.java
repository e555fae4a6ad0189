/*
 * Submits the inherited phone and an SMS code to bind the current account, then records the
 * result.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.ApiConfig;

import org.json.JSONObject;

/**
 * 给登录的帐号绑定手机号（游客帐号绑定后成为正式帐号）
 */
public class BindPhonePresenter extends PhoneCodePresenter {

	public void bindPhone(Context context, String code) {
		// Progress shows only if a view is attached; the request is sent either way.
		if (getView() != null) {
			((BindPhoneContract) getView()).showSubmitting();
		}
		((AuthController) getModel()).bindPhone(context, phone, code, new BindPhoneCallback(this, context));
	}

	final void onBindResult(Context context, Object result) {
		BindPhoneContract view = (BindPhoneContract) getView();
		// A JSONObject means success; anything else, including null, is shown as text, so null
		// becomes "null".
		if (result instanceof JSONObject) {
			AccountInfo account = ApiConfig.getInstance().getAccount();
			// The account stops being temporary and is saved with the phone the server returned.
			account.bindTemp = false;
			AccountStore.saveAccount(context, account, ((JSONObject) result).optString("phone"));
			if (view != null) {
				view.onBindSuccess();
			}
		} else if (view != null) {
			view.onSubmitFailed("" + result);
		}
	}
}
