package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventReporter;

/**
 * 退出提醒的“短信充值”：打开短信充值
 */
class SmsPayClickListener implements DialogInterface.OnClickListener {
	final PayContent owner;
	final Context context;

	SmsPayClickListener(PayContent owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventReporter.report(context, "pay", "pay_sms_warn_dlg_sms", "");
		owner.tabView.select(owner.indexOfItem("32_33_34"));
	}
}
