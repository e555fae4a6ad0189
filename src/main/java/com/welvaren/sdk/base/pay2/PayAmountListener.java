/*
 * Reacts to a pick in the amount picker. It saves the picked index for the current payment type,
 * clears any typed amount and refreshes the hint. It calls the owner's callback only when the
 * computed amount differs from the last one.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.DebugLog;

class PayAmountListener implements AmountPicker.OnSelectListener {

	final PayRechargeView owner;
	
	PayAmountListener(PayRechargeView owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(int index) {
		DebugLog.logInfo(PayRechargeView.TAG, "onSelected " + index);
        // A negative index means nothing is picked. It is not saved and does not clear the typed
        // amount.
        if (index >= 0) {
            if (owner.payOption != null) {
                owner.saveLastMoney(owner.payOption.type, index);
            }
            owner.otherAmountInput.setText("");
            owner.otherAmountInput.resetInput();
        }
        owner.refreshHint();

        // lastAmount is updated even when there is no callback, so the next comparison starts from
        // this value.
        int currentAmount = owner.computeAmount();
        if (owner.lastAmount != currentAmount) {
            if (owner.callback != null) {
                owner.callback.onAmountChanged(owner.lastAmount, currentAmount);
            }
            owner.lastAmount = currentAmount;
        }
	}
	
}
