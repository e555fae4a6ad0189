/*
 * Handles a tap on the coupon row. It works out the amount the coupon query should use, clamps it
 * to 0..9999, stores it in the owner's payAmount and passes it to the owner's callback.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

import com.welvaren.sdk.base.util.StringUtils;

class CouponClickListener implements View.OnClickListener {

	final PayRechargeView owner;
	
	CouponClickListener(PayRechargeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A positive minimum from the amount limit is used as is. The typed and picked amounts are
		// read only when there is no limit or its minimum is not positive.
		int amount = owner.payLimit == null ? 0 : owner.payLimit.minAmount; // 最低支付金额
        if (amount <= 0) {
            if (owner.otherAmountInput.isVisible()) {
                amount = StringUtils.parseIntOrDefault(owner.otherAmountInput.getText(), 0);
            }
            if (amount <= 0) {
                // The picker is read only when it is visible and nothing was typed. Otherwise the
                // text box is parsed again, which gives 0 for empty or unparsable text.
                if (owner.amountPicker.isVisible() && !owner.otherAmountInput.hasInput()) {
                    final String aValue = owner.amountPicker.getSelectedValue();
                    if (StringUtils.isNotEmpty(aValue)) {
                        amount = StringUtils.parseIntOrDefault(aValue, 0);
                    }
                } else {
                    amount = StringUtils.parseIntOrDefault(owner.otherAmountInput.getText(), 0);
                }
            }
        }
        // Example: a minimum of 12000 becomes 9999, and a negative result becomes 0.
        if (amount < 0) {
            amount = 0;
        } else if (amount > 9999) {
            amount = 9999;
        }
        // payAmount is written only when a callback exists. The second argument is true when no
        // coupon deduction is applied, meaning couponAmount is 0.
        if (owner.callback != null) {
            owner.payAmount = amount;
            owner.callback.onCouponChanged(amount, owner.couponAmount == 0);
        }
	}
	
}
