/*
 * A touch listener that reports every event as handled, so touches on the loading box are consumed
 * there.
 */
package com.welvaren.sdk.support;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	private final LoadingView owner;
	
	ConsumeTouchListener(LoadingView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//吃掉事件
		return true;
	}
}
