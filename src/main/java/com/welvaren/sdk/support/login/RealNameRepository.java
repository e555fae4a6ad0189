/*
 * Model behind RealNamePresenter. It forwards the authentication dialog to
 * RealNameEntry.startAuth, the status query to RealNameClient.queryAuthInfo, and reads the token
 * from the current user info in ApiConfig.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.lanvelor.common.realname.listener.AuthResultListener;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.realname.RealNameEntry;
import com.welvaren.sdk.support.BaseModel;
import com.welvaren.sdk.support.callback.ResultCallback;

/**
 * 实名的数据模型：实名认证、查询实名状态，请求所带的令牌
 */
public class RealNameRepository extends BaseModel {

	public void startAuth(Context context, AuthResultListener<Integer> listener) {
		RealNameEntry.startAuth(context, listener);
	}

	public void checkAuth(Context context, ResultCallback callback) {
		RealNameClient.getInstance().queryAuthInfo(context, callback);
	}

	/** 当前帐号的令牌，未登录时为空 */
	public String getToken() {
		return ApiConfig.getInstance().getUserInfo().token;
	}
}
