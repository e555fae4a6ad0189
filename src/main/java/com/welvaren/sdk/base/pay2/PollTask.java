/*
 * Handles the result of the coupon query for the pay view. On success it stores the list, sets
 * payMode to 1, hides the page spinner and rebuilds the pay list for the current amount. On error
 * it clears the list and asks only for a list refresh, unless the request was cancelled.
 */
package com.welvaren.sdk.base.pay2;

import java.util.List;

/**
 * 查询玩家的代金券：查到后按充值页的金额列出可用的代金券
 */
class PollTask extends CouponResponseHandler {
	final PayView owner;

	PollTask(PayView view) {
		this.owner = view;
	}

	@Override
	void onResult(Object list) {
		owner.payOptions = (List) list;
		owner.payMode = 1;
		if (owner.currentPage != null) {
			owner.currentPage.hideLoading();
		}
		// Uses the current page's computed amount when there is a page, and the view's selected
		// amount otherwise.
		owner.refreshPayList(owner.currentPage != null ? owner.currentPage.computeAmount() : owner.getSelectedAmount(), false);
	}

	@Override
	void onError(int code, String message) {
		if (isCancelRequested()) {
			return;
		}
		owner.payOptions = null;
		owner.payMode = 1;
		if (owner.currentPage != null) {
			owner.currentPage.hideLoading();
		}
		owner.notifyListRefresh();
	}
}
