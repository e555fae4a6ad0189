/*
 * Global layout listener that checks keyboard visibility on each layout pass and calls the
 * listener only when it differs from the state stored in the listener.
 */
package com.welvaren.sdk.base.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局变化时检查软键盘是否显示，有变化时通知KeyboardListener
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final View view;
	final KeyboardUtils.KeyboardListener listener;

	KeyboardLayoutListener(View view, KeyboardUtils.KeyboardListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onGlobalLayout() {
		boolean open = KeyboardUtils.isKeyboardOpen(view);
		if (open != listener.keyboardOpen) {
			// The new state is stored before the callback, so a layout pass inside the callback
			// does not report the same change again.
			listener.keyboardOpen = open;
			listener.onKeyboardVisibilityChanged(open);
		}
	}
}
