/*
 * Adds the app-wide common request parameters to a request by handing it to the AppInfo instance
 * for the given context.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.xutils.http.RequestParams;

/**
 * 充值请求的公共参数
 */
public class PayParams {
	public static void addCommonParams(Context context, RequestParams params) {
		AppInfo.getInstance(context).addCommonParams(params);
	}
}
