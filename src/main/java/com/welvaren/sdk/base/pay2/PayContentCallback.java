/*
 * Passes notifications from the pay list view to the owning PayContent: the spinner on and off,
 * timed tips, opening a top-up URL, coupon list updates, the header phone text and a payment
 * retry. It holds the owner and works on its package-visible views directly.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

import java.util.List;

/**
 * 响应充值页的通知：转轮、提示、打开网页、代金券列表、客服电话
 */
class PayContentCallback implements PayView.PayViewListener {
	final PayContent owner;

	PayContentCallback(PayContent owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.hideLoading();
	}

	@Override
	public void onStatus(String msg) {
		owner.showLoading(msg);
	}

	@Override
	public void onMessage(String msg, int delayMillis) {
		owner.showTimedTip(msg, delayMillis);
	}

	@Override
	public void onOpenUrl(String url, String payType) {
		owner.handleRecharge(url, payType);
	}

	@Override
	public void onListUpdated(List options, boolean isRefreshRequest) {
		// A null list and an empty list both count as no coupons: the coupon button is hidden and
		// the current page shows 0. A refresh request opens the coupon panel first if it is not
		// shown. The list is then passed on with true as the second argument in every case.
		boolean hasCoupons = options != null && options.size() > 0;
		owner.tabView.couponButton.setVisibility(hasCoupons ? View.VISIBLE : View.GONE);
		if (owner.payListView.currentPage != null) {
			owner.payListView.currentPage.setCouponCount(hasCoupons ? options.size() : 0);
		}
		if (isRefreshRequest && !owner.isCouponShown()) {
			owner.showCouponPanel();
		}
		owner.showCoupons(options, true);
	}

	@Override
	public void onShowPayList() {
		owner.showPayList(owner.amountInfo);
	}

	@Override
	public void onTip(String msg) {
		owner.headerView.getPhoneView().setText(msg);
	}

	@Override
	public void onListRefresh() {
		owner.refreshCouponView();
	}

	@Override
	public void onPayStart() {
		owner.payListView.retryPay();
	}
}
