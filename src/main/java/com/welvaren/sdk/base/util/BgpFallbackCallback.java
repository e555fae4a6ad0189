/*
 * Wraps the caller's callback for the first request. Success is forwarded along with the URL that
 * succeeded. Failure resends the same method and parameters to backupUrl with the caller's
 * callback attached directly, so there is at most one retry.
 */
package com.welvaren.sdk.base.util;

import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;

/**
 * 主地址请求的回调：成功交给调用方，失败时改请求备用地址
 */
final class BgpFallbackCallback extends RequestCallBack {
	final String backupUrl;
	final HttpRequest.HttpMethod method;
	final RequestParams params;
	final BaseHttpCallback owner;

	BgpFallbackCallback(String backupUrl, HttpRequest.HttpMethod method, RequestParams params, BaseHttpCallback owner) {
		this.backupUrl = backupUrl;
		this.method = method;
		this.params = params;
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		owner.setRequestUrl(getRequestUrl());
		owner.onSuccess(responseInfo);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		DebugLog.logError("http", "primary failed, try backup: " + msg);
		// A cancelled caller gets no backup request and no failure call.
		if (owner.isCancelled()) {
			return;
		}
		new HttpUtils().send(method, backupUrl, params, owner);
	}
}
