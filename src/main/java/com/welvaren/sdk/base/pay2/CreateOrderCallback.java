/*
 * Receives the created order, hides the progress view and passes the order string to SdkPay with a
 * PayResultHandler, or shows the error as a toast. Both outcomes report the milliseconds elapsed
 * since startTime, under a key tagged with orderTag.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.pay.SdkPay;

/**
 * 支付宝SDK（520）的订单：交给支付宝SDK，结果显示在充值页
 */
class CreateOrderCallback extends PayView.OrderCallback {
	final PayView owner;
	final String orderTag;
	final long startTime;

	CreateOrderCallback(PayView view, String orderTag, long start) {
		view.super();
		this.owner = view;
		this.orderTag = orderTag;
		this.startTime = start;
	}

	@Override
	void onResult(Object payload) {
		EventReporter.report(owner.getContext(), "pay",
				"get_order_1_t_" + orderTag, System.currentTimeMillis() - startTime + "");
		String orderStr = (String) payload;
		owner.dismissProgress();
		EventReporter.report(owner.getContext(), "pay", "start_" + orderTag, "");
		// Payment goes ahead only when handlePayError returns true; the owner's context must be an
		// Activity for the cast.
		if (owner.handlePayError(orderStr)) {
			SdkPay.pay((Activity) owner.getContext(), orderStr, owner.new PayResultHandler(orderStr));
		}
	}

	@Override
	void onError(int code, String message) {
		EventReporter.report(owner.getContext(), "pay",
				"get_order_0_t_" + orderTag, System.currentTimeMillis() - startTime + "");
		owner.dismissProgress();
		Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
