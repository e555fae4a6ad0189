package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.xutils.d.e;

/**
 * 充值请求的公共参数
 */
public class PayParams {
	public static void addCommonParams(Context context, e params) {
		AppInfo.getInstance(context).addCommonParams(params);
	}
}
