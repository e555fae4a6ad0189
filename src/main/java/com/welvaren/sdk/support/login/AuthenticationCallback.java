/*
 * Handles the authentication submit response. Only a reply whose status is 5 becomes an AuthInfo.
 * Any other reply passes the server's msg text to the callback. HTTP failures pass the
 * NetworkUtils error text, and unparsable bodies pass "".
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.support.callback.ResultCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 实名认证（/service/user/authentication）的结果：{"status":5,"age":..} 时回调AuthInfo，否则回调服务器的提示
 */
class AuthenticationCallback extends BaseHttpCallback {
	final RealNameClient owner;
	final ResultCallback callback;
	final Context context;

	AuthenticationCallback(RealNameClient owner, ResultCallback callback, Context context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onFailure(HttpException error, String errorResult) {
		super.onFailure(error, errorResult);
		callback.onResult(NetworkUtils.getErrorMessageOr(context, errorResult, ""));
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		super.onSuccess(response);
		try {
			JSONObject json = new JSONObject((String) response.result);
			// A missing status reads as -1 and so takes the msg branch. optString returns "" when
			// msg is absent.
			if (json.optInt("status", -1) == 5) {
				RealNameClient.AuthInfo info = new RealNameClient.AuthInfo();
				// status is fixed to 5 because only that value reaches here. age may still be -1
				// when the reply omits it.
				info.status = 5;
				info.age = json.optInt("age", -1);
				callback.onResult(info);
			} else {
				callback.onResult(json.optString("msg"));
			}
		} catch (Exception e) {
			callback.onResult("");
		}
	}
}
