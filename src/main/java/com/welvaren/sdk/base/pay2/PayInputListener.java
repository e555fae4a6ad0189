/*
 * Passes input events from the form's text boxes back to the owner. When an edit finishes, the
 * card fields' state is reset and the pay amount is recomputed. Focus changes record the focused
 * box, and focusing the other-amount box clears the picker selection.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.DebugLog;

class PayInputListener implements InputItemView.OnInputListener {

	final PayRechargeView owner;
	
	PayInputListener(PayRechargeView owner) {
		this.owner = owner;
	}

	@Override
	public void onInputChanged(InputItemView sender) {
	}

	@Override
	public void onInputDone(InputItemView sender, String newValue) {
        // Only the card box that finished is reset. A finished edit in the other-amount box goes
        // straight to the amount check.
        if (sender == owner.cardNumberInput) {
            owner.cardNumberInput.resetState();
        } else if (sender == owner.cardPwdInput) {
            owner.cardPwdInput.resetState();
        }
        // Same change detection as the picker listener: the callback fires only when the amount
        // really changed, and lastAmount is updated whether or not a callback exists.
        int currentAmount = owner.computeAmount();
        if (owner.lastAmount != currentAmount) {
            if (owner.callback != null) {
                owner.callback.onAmountChanged(owner.lastAmount, currentAmount);
            }
            owner.lastAmount = currentAmount;
        }
	}

	@Override
	public void onInputFocus(InputItemView sender, boolean hasFocus) {
		DebugLog.logInfo(PayRechargeView.TAG, "onEditFocus " + hasFocus);
        if (hasFocus) {
            owner.focusedInput = sender;
            if (sender == owner.otherAmountInput) {
                if (owner.otherAmountInput.isVisible()) {
                    // While an amount is being typed, the picker shows no selection.
                    owner.amountPicker.selectIndex(-1); // 去掉选择
                }
            }
        } else {
            // Any loss of focus clears focusedInput; the box that gains focus next sets it again.
            owner.focusedInput = null;
        }
	}
	
}
