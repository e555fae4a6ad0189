/*
 * Reports a click on an amount item to AmountPicker.onItemClick, using the index fixed when the
 * listener was made.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 点击一个金额
 */
class AmountClickListener implements View.OnClickListener {
	final AmountPicker owner;
	final int index;

	AmountClickListener(AmountPicker owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.onItemClick(index);
	}
}
