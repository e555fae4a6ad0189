/*
 * Handles the give-up button of the exit warning: records the quit event, then asks the pay
 * content's finish listener to close; if no listener is set, nothing closes.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventReporter;

/**
 * 退出提醒的“放弃充值”：关闭充值界面
 */
class GiveUpPayClickListener implements DialogInterface.OnClickListener {
	final PayContent owner;
	final Context context;

	GiveUpPayClickListener(PayContent owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventReporter.report(context, "pay", "pay_sms_warn_dlg_quit", "");
		if (owner.onFinishListener != null) {
			owner.onFinishListener.onFinish();
		}
	}
}
