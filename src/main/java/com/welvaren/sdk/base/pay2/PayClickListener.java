/*
 * The coupon button opens the coupon panel; a click on any other view clears the current page.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 响应顶部、充值页空白处及代金券按钮的点击：代金券按钮打开代金券面板，其余收起键盘
 */
class PayClickListener implements View.OnClickListener {
	final PayContent owner;

	PayClickListener(PayContent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.tabView.couponButton) {
			owner.showCouponPanel();
		} else {
			owner.payListView.clearCurrentPage();
		}
	}
}
