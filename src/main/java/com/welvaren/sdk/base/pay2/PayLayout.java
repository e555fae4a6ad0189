/*
 * Root layout of the pay screen; it returns true from onTouchEvent, consuming touches no child
 * handled so they never reach views beneath it.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 充值界面的布局：所有组件放在它里边；点击空白处不再传给下层
 */
class PayLayout extends RelativeLayout {
	final PayContent owner;

	PayLayout(PayContent owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
