/*
 * Adapts the PayRechargeView form to prepaid card payment: the constructor shows the card number
 * and password row and hides the rule, free-amount and coupon views. canPay validates both card
 * fields before a payment goes ahead, using isValidCardField, which requires digits only and then
 * applies a length rule chosen by payId. The amount label text depends on whether the selected
 * option carries a fixed amount.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayRequestInfo;

/**
 * 充值卡
 */
public class RechargeCardPay extends PayRechargeView {
	
	RechargeCardPay(Context context) {
		super(context);
		refreshWarning();
	}
	
	@Override
	protected void onPayOptionChanged(PayRequestInfo option, PayAmountInfo equivalentRmb) {
		// 检测是否为 null
		if(option == null || equivalentRmb == null) {
			return;
		}
		
		setLimit(equivalentRmb);
		
		// 设置支付信息
		if(equivalentRmb.amount > 0) {
			ruleView.show();
			ruleView.setAmount(equivalentRmb.amount);
			otherAmountInput.hide();
			amountLabel.setText("充值卡面额");
		} else {
			amountLabel.setText("充值金额（充值卡面额）");
		}
		setPayOption(option);
	}
	
	@Override
	protected void onAmountChanged(int amount) {
	}
	
	private void refreshWarning() {
		ruleView.hide();
		otherAmountInput.hide();
		couponView.getView().setVisibility(View.GONE);
		cardRow.setVisibility(View.VISIBLE);
		amountLabel.setText("充值金额（充值卡面额）");
	}
	
	@Override
	protected boolean canPay(String payId) {
		String cardNumber = cardNumberInput.getInputText();
		String cardPwd = cardPwdInput.getInputText();
		String cardNumberError = null;
		String cardPwdError = null;
		boolean valid = true;
		if (StringUtils.isEmptyOrNull(cardNumber)) {
			cardNumberError = "请输入充值卡号";
			valid = false;
		}
		
		if (cardNumberError == null && !isValidCardField(payId, 1, cardNumber)) {
			cardNumberError = "充值卡号错误";
			valid = false;
		}
		
		if (StringUtils.isEmptyOrNull(cardPwd)) {
			cardPwdError = "请输入充值卡密码";
			valid = false;
		}
		
		if (cardPwdError == null && !isValidCardField(payId, 2, cardPwd)) {
			cardPwdError = "充值卡密码错误";
			valid = false;
		}
		
		if (cardPwdError != null) {
			cardPwdInput.focus();
		}
		
		if (cardNumberError != null) {
			cardNumberInput.focus();
		}
		
		if (cardPwdError != null) {
			cardPwdInput.showError(cardPwdError);
		}
		
		if (cardNumberError != null) {
			cardNumberInput.showError(cardNumberError);
		}
		
		return valid;
	}
	
	/**
	 * fieldIndex 1 is the card number, 2 the password. Empty or non-digit content is always
	 * rejected; a payId not listed, or a fieldIndex other than 1 or 2, accepts any digit string.
	 * E.g. payId "30" with a 15-digit number passes, with 14 digits it fails.
	 */
	private boolean isValidCardField(String payId, int fieldIndex, String content) {
		boolean valid = false;
		
		if(readSetting(content)) {
			valid = true;
			
			int cardLength = content.length();
			// Both hold content.length(); which name is used only follows fieldIndex.
			int cardPwdLength = content.length();
			
			if("28".equalsIgnoreCase(payId)) {
				if(fieldIndex == 1) {
					valid = cardLength >= 10 && cardLength <= 17;
				} else if(fieldIndex == 2) {
					valid = cardPwdLength >= 8 && cardPwdLength <= 18;
				}
			} else if("30".equalsIgnoreCase(payId)) {
				if(fieldIndex == 1) {
					valid = cardLength == 15;
				} else if(fieldIndex == 2) {
					valid = cardPwdLength == 19;
				}
			} else if("41".equalsIgnoreCase(payId)) {
				if(fieldIndex == 1) {
					valid = cardLength == 19;
				} else if(fieldIndex == 2) {
					valid = cardPwdLength == 18;
				}
			} else if("20".equalsIgnoreCase(payId)) {
				if(fieldIndex == 1) {
					valid = cardLength == 16;
				} else if(fieldIndex == 2) {
					valid = cardPwdLength == 16;
				}
			} else if("31".equalsIgnoreCase(payId)) {
				if(fieldIndex == 1) {
					valid = cardLength >= 10 && cardLength <= 19;
				} else if(fieldIndex == 2) {
					valid = cardPwdLength >= 8 && cardPwdLength <= 19;
				}
			}
		}
		return valid;
	}
	
	/**
	 * Returns true only for a non-empty string of ASCII digits 0 to 9; e.g. "123a" and "" both
	 * give false.
	 */
	private boolean readSetting(String cardNumber) {
		if(cardNumber == null || cardNumber.length() == 0) {
			return false;
		}
		
		for(int i = 0, len = cardNumber.length(); i < len; i++) {
			char c = cardNumber.charAt(i);
			if(c < '0' || c > '9') {
				return false;
			}
		}
		
		return true;
	}

}
