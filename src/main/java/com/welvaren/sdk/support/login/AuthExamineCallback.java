/*
 * Parses the real-name status response into an AuthInfo, passes it with the user name to
 * RealNameClient.cacheInfo, then hands it to the caller's callback. An HTTP failure reports the
 * error text from NetworkUtils (falling back to ""), and a body that cannot be parsed reports "".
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
 * 实名状态（/service/user/authentication_examine）的结果：{"status":..,"age":..} 转为AuthInfo，已实名的成年玩家缓存起来
 */
class AuthExamineCallback extends BaseHttpCallback {
	final RealNameClient owner;
	final ResultCallback callback;
	final String userName;
	final Context context;

	AuthExamineCallback(RealNameClient owner, ResultCallback callback, String userName, Context context) {
		this.owner = owner;
		this.callback = callback;
		this.userName = userName;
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
			RealNameClient.AuthInfo info = new RealNameClient.AuthInfo();
			// Missing fields default to -1, so a partial reply still yields an AuthInfo. For
			// example, {"status":5} gives status 5 and age -1.
			info.status = json.optInt("status", -1);
			info.age = json.optInt("age", -1);
			// The info is cached before the callback runs, so code reacting to the callback
			// already finds it through the client.
			owner.cacheInfo(userName, info);
			callback.onResult(info);
		} catch (Exception e) {
			callback.onResult("");
		}
	}
}
