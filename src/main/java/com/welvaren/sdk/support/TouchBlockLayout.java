/*
 * A RelativeLayout that claims every touch event reaching it, so touches stop here instead of
 * passing to views behind.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class TouchBlockLayout extends RelativeLayout {
	private final BlockTouchView owner;
	
	TouchBlockLayout(BlockTouchView owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
