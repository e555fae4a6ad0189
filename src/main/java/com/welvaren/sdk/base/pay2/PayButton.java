/*
 * Pay button of the recharge page; it behaves exactly as ActionButtonItem.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

/**
 * 充值页的“立即充值”按钮
 */
class PayButton extends ActionButtonItem {
	PayButton(Context context) {
		super(context);
	}
}
