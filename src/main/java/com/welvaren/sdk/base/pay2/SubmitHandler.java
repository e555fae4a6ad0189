/*
 * Validates the form in screen order when the submit button is pressed and stops at the first
 * problem. A bad text field is marked and focused; a missing bank or date, or a date later than
 * now, reopens its chooser. Only when every check passes does it build a PaymentRequest and hand
 * it to the owner's paymentListener.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.UiHelper;

import java.util.Date;

class SubmitHandler implements ActionButtonItem.OnClickCallback {
	final PayInputView owner;
	SubmitHandler(PayInputView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick() {

		// amount
		String amount = owner.amountInput.getInputText();
		float amountF = 0.0F;
		if (StringUtils.isEmptyOrNull(amount)) {
			owner.amountInput.setError("");
			owner.amountInput.requestInputFocus();
			return;
		} else {
			try {
				// Whole amounts are tried first and written back normalized, so "007" shows as
				// "7". Text such as "12.50" fails integer parsing, is parsed as a float and shown
				// as "12.5".
				int amountI = Integer.valueOf(amount);
				owner.amountInput.setText("" + amountI);
				owner.amountInput.editText.setSelection(("" + amountI).length());
				amountF = amountI;
			} catch (NumberFormatException e) {
				try {
					amountF = Float.valueOf(amount);
					owner.amountInput.setText("" + amountF);
					owner.amountInput.editText.setSelection(("" + amountF).length());
				} catch (NumberFormatException e2) {
					// -1 marks text that parses as neither, such as ".", and sends it to the
					// generic error branch below.
					amountF = -1.0F;
				}
			}
		}

		if (amountF < 0) {
			owner.amountInput.setError("");
			owner.amountInput.requestInputFocus();
			return;
		} else if (amountF < 5) {
			owner.amountInput.setError("单笔汇款金额不能小于5元");
			owner.amountInput.requestInputFocus();
			return;
		}

		// bank
		Integer bankIndex = (Integer) owner.bankInput.getValue();
		if (bankIndex == null) {
			owner.showBankDialog();
			return;
		}

		// time
		Date date = (Date) owner.dateInput.getValue();
		if (date == null) {
			owner.showDatePicker();
			return;
		} else if (date.after(new Date())) {
			owner.showDatePicker();
			UiHelper.showToast(owner.getContext(), "汇款时间有误");
			return;
		}
		// The time goes out with seconds, for example yyyy-MM-dd HH:mm:00.
		String timeStr = owner.formatDateTime(date);

		// payer name
		String name = owner.nameInput.getInputText();
		if (StringUtils.isEmptyOrNull(name)) {
			owner.nameInput.setError("");
			owner.nameInput.requestInputFocus();
			return;
		}

		// payer phone
		String phoneStr = owner.phoneInput.getInputText();
		if (StringUtils.isEmptyOrNull(phoneStr)) {
			owner.phoneInput.setError("请填写您的手机号");
			owner.phoneInput.requestInputFocus();
			return;
		} else if (phoneStr.length() < 11 || (phoneStr.length() > 11 && phoneStr.charAt(0) != '+' && phoneStr.indexOf('1') < 0) || (phoneStr.length() == 11 && phoneStr.charAt(0) != '1')) {
			owner.phoneInput.setError("手机号格式不对");
			owner.phoneInput.requestInputFocus();
			return;
		}

		PayInputView.PaymentRequest request = owner.new PaymentRequest();
		request.amount = amount;
		// Looks up the code by the index that BankSelectListener stored as the bank field's value.
		request.bankName = owner.bankCodes[bankIndex];
		request.time = timeStr;
		request.name = name;
		request.phone = phoneStr;

		// With no listener set, a fully valid submit ends here.
		if (owner.paymentListener != null) {
			owner.paymentListener.onPaymentRequest(request);
		}
	}
}
