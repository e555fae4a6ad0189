/*
 * Helps the top-up screen: it sends the coupon query as a GET with the common request parameters
 * to the server's coupon path, with task as the response callback. It also gives static access to
 * closing the screen.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

/**
 * 充值界面的辅助：查询代金券、关闭充值界面
 */
class PayHelper {
	private final Context context;

	PayHelper(Context context) {
		this.context = context;
	}

	/** 查询玩家的代金券，结果交给 task */
	void startRequest(PendingRequest task) {
		RequestParams params = new RequestParams();
		PayParams.addCommonParams(context, params);
		HttpUtils http = new HttpUtils();
		// Cached responses expire after 100 milliseconds, so a query repeated later than that is
		// sent again instead of being answered from the cache.
		http.configCurrentHttpCacheExpiry(100L);
		http.send(HttpRequest.HttpMethod.GET, ApiConfig.serverUrl + "service/pay/coupon", params, task);
	}

	/** 充值界面有顶栏 */
	static boolean hasTopBar() {
		return true;
	}

	/** 关闭充值界面（网页要求关闭时） */
	static void closePay() {
		PayLauncher.closeCurrent();
	}
}
