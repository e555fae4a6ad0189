package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 代金券面板“重新获取”：按当前金额重新列出代金券
 */
class CouponLoadListener implements View.OnClickListener {
	final PayContent owner;

	CouponLoadListener(PayContent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.payListView.refreshPayList(owner.payListView.getSelectedAmount(), false);
	}
}
