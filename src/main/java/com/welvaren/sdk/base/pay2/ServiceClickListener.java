/*
 * Dials the service hotline on click, using the number shown in the owner's service label.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

/**
 * 点击客服热线：拨号
 */
class ServiceClickListener implements View.OnClickListener {
	final PayView owner;

	ServiceClickListener(PayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Only the digits of the label text are kept, so surrounding words and separators are
		// dropped before dialing.
		PhoneUtils.dialPhone(owner.getContext(), StringUtils.extractDigits(owner.serviceView.label.getText().toString()));
	}
}
