/*
 * Handles keyboard actions in the form's text boxes, telling them apart by the view ids the owner
 * gave them. Next moves focus from the other-amount box to the card number, and from the card
 * number to the card password. Enter hides the soft keyboard.
 */
package com.welvaren.sdk.base.pay2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welvaren.sdk.base.util.KeyboardUtils;

class PayEditorActionListener implements TextView.OnEditorActionListener {

	final PayRechargeView owner;
	
	PayEditorActionListener(PayRechargeView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int id = v.getId();
        // Returning true consumes Next, so the system does not move focus itself. Next from any
        // other box, such as the password box, returns false.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (id == owner.otherAmountId) {
                owner.cardNumberInput.requestFocus();
                return true;
            } else if (id == owner.cardNumberId) {
                owner.cardPwdInput.requestFocus();
                return true;
            }
        } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // The cast expects every view registered with this listener to be an EditText.
            // Returning false still lets the default Enter handling run.
            KeyboardUtils.setSoftInputVisible(owner.getContext(), (EditText) v, false);
            return false;
        }
        return false;
	}
	
}
