/*
 * Handles the first pay list load when nothing is cached. Both outcomes hide the loading view and
 * report the elapsed milliseconds; success passes the list to onPayListLoaded, and failure shows
 * the error message as a toast.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.util.UiHelper;

import java.util.ArrayList;

/**
 * 首次加载充值列表（无缓存时）：隐藏转轮后显示列表，失败时提示
 */
class PayListLoadCallback implements PayContent.PayListCallback {
	final PayContent owner;
	final long startTime;

	PayListLoadCallback(PayContent owner, long start) {
		this.owner = owner;
		this.startTime = start;
	}

	@Override
	public void onLoaded(ArrayList payList) {
		// Success and failure use different event keys, and PayListRefreshCallback reports under
		// the same two keys.
		EventReporter.report(owner.getContext(), "pay", "get_list_1_t", System.currentTimeMillis() - startTime + "");
		owner.hideLoading();
		owner.onPayListLoaded(payList);
	}

	@Override
	public void onFail(int errorCode, String errorMsg) {
		EventReporter.report(owner.getContext(), "pay", "get_list_0_t", System.currentTimeMillis() - startTime + "");
		owner.hideLoading();
		UiHelper.showToast(owner.getContext(), errorMsg);
	}
}
