package com.welvaren.sdk.pay;

import android.content.Context;

/**
 * 银联支付（81/86）前的检查。银联SDK内置支付控件，无需另装插件；SDK 不可用时由
 * {@code PaySdkHelper} 报告失败，所以这里总是放行。
 */
public class PayChecker {
	public static boolean check(Context context, boolean showPrompt) {
		// Always allows the payment, and showPrompt is ignored.
		return true;
	}
}
