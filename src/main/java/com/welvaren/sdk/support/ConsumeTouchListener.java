package com.welvaren.sdk.support;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	private final LoadingView owner;
	
	ConsumeTouchListener(LoadingView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		//吃掉事件
		return true;
	}
}
