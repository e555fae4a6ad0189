/*
 * A FrameLayout that claims every touch reaching it, so touches on its blank areas never pass
 * through to views below.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchBlockLayout extends FrameLayout {
	
	final CouponPanel owner;
	
	TouchBlockLayout(CouponPanel owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//为了遮蔽下层的响应事件
		return true;
	}
}
