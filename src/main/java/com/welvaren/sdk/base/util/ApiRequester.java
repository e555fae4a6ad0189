/*
 * request sends to BASE_URL joined with a path. requestWithBgpUrl sends to a full URL and wraps
 * the callback in BgpFallbackCallback, which retries once at the backup URL.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

/**
 * 向SDK服务器发请求：路径接在根地址后
 */
public class ApiRequester {

	public void request(Context context, String path, HttpRequest.HttpMethod method, RequestParams params, BaseHttpCallback callback) {
		new HttpUtils().send(method, buildUrl(path), params, callback);
	}

	/**
	 * 先请求主地址，失败时改用备用地址
	 */
	public void requestWithBgpUrl(Context context, String url, String backupUrl, HttpRequest.HttpMethod method,
			RequestParams params, BaseHttpCallback callback) {
		new HttpUtils().send(method, url, params, new BgpFallbackCallback(backupUrl, method, params, callback));
	}

	static String buildUrl(String path) {
		String root = ApiConfig.BASE_URL;
		// Every leading slash is stripped, so "//pay/list" becomes "pay/list". A slash is then
		// added only when root lacks a trailing one. A null path throws here.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return root.endsWith("/") ? root + path : root + "/" + path;
	}
}
