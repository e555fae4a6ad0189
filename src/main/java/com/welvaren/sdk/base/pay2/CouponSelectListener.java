/*
 * Applies a chosen coupon to the current recharge page, then closes the coupon panel.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.PayInfo;

/**
 * 选中代金券：在充值页上抵扣并关闭代金券面板
 */
class CouponSelectListener implements CouponPanel.OnSelectListener {
	final PayContent owner;

	CouponSelectListener(PayContent owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(PayInfo payInfo) {
		if (owner.payListView.currentPage != null && payInfo != null) {
			owner.payListView.currentPage.infoView.setInfo("", payInfo.scope, payInfo.amount, payInfo.minAmount, "", payInfo.endTime);
			// Coupon amount text that is not a number gives a deduction of 0; the panel closes
			// even when there is no page or no coupon.
			owner.payListView.currentPage.showCouponDeduction(StringUtils.parseIntOrDefault(payInfo.amount, 0), payInfo.code);
		}
		owner.hideCouponPanel();
	}
}
