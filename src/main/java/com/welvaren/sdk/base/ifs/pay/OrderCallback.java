/*
 * Receives one async result: either a success payload string or a failure code with its message.
 */
package com.welvaren.sdk.base.ifs.pay;

public interface OrderCallback {
	void onSuccess(String result);

	void onFailure(int code, String msg);
}
