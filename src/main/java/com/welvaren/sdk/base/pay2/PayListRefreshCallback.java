/*
 * Handles a background pay list refresh: success replaces the shown list through onPayListLoaded,
 * while failure only reports timing and leaves the current list. The loading view is not touched
 * in either case.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.event.EventReporter;

import java.util.ArrayList;

/**
 * 已显示缓存的充值列表后在后台刷新：成功时换成新列表，失败时保留缓存的列表
 */
class PayListRefreshCallback implements PayContent.PayListCallback {
	final PayContent owner;
	final long startTime;

	PayListRefreshCallback(PayContent owner, long start) {
		this.owner = owner;
		this.startTime = start;
	}

	@Override
	public void onLoaded(ArrayList payList) {
		// Elapsed time is counted in milliseconds from startTime.
		EventReporter.report(owner.getContext(), "pay", "get_list_1_t", System.currentTimeMillis() - startTime + "");
		owner.onPayListLoaded(payList);
	}

	@Override
	public void onFail(int errorCode, String errorMsg) {
		EventReporter.report(owner.getContext(), "pay", "get_list_0_t", System.currentTimeMillis() - startTime + "");
	}
}
