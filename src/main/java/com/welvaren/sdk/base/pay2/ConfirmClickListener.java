/*
 * On click, passes the CouponPanel's selected coupon to its select listener; does nothing without
 * a listener or while selectedIndex is -1.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

import com.welvaren.sdk.pay.PayInfo;

class ConfirmClickListener implements View.OnClickListener {
	
	final CouponPanel owner;
	
	ConfirmClickListener(CouponPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.selectListener != null && owner.selectedIndex >= 0) {
			owner.selectListener.onSelected((PayInfo)owner.adapter.getItem(owner.selectedIndex));
		}
	}

}
