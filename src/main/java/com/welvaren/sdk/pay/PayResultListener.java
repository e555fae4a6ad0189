/*
 * Callback for a payment's final code and message.
 */
package com.welvaren.sdk.pay;

/**
 * 支付结果：200成功，201失败（附信息），202取消
 */
public interface PayResultListener {
	void onPayResult(int code, String msg);
}
