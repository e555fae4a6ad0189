/*
 * Bridges recharge page actions to PayView: amount and coupon changes list the coupons again, and
 * submit packs the page's values into an OrderRequest before calling prepareSubmit.
 */
package com.welvaren.sdk.base.pay2;

/**
 * 响应充值页：金额或代金券变化时重新列出可用代金券；点“立即充值”时生成订单信息并开始充值
 */
class PayActionListener implements PayRechargeView.OnPayActionListener {
	final PayView owner;

	PayActionListener(PayView owner) {
		this.owner = owner;
	}

	@Override
	public void onAmountChanged(int oldAmount, int newAmount) {
		owner.refreshPayList(newAmount, false);
	}

	@Override
	public void onSubmit(PayRechargeView sender, PayChannel method, int amount, int balance, String couponCode) {
		PayView.OrderRequest order = owner.new OrderRequest();
		// Numbers become decimal strings, so amount 30 and balance 0 give "30" and "0"; subType is
		// always empty, and callbackInfo is empty when there are no pay params.
		order.amount = "" + amount;
		order.payType = method.payType;
		order.subType = "";
		order.selectMoney = "" + balance;
		order.callbackInfo = owner.payParams == null ? "" : owner.payParams.callbackInfo;
		order.coupon = couponCode;
		owner.prepareSubmit(sender, order);
	}

	@Override
	public void onCouponChanged(int amount, boolean isShowNow) {
		owner.refreshPayList(amount, isShowNow);
	}
}
