/*
 * Shows or hides the soft keyboard for an EditText and watches keyboard visibility with a global
 * layout listener. Only one view is watched at a time: the static watchedView and layoutListener
 * hold the current registration, and resetKeyboardListener removes it before adding a new one.
 * isKeyboardOpen compares the visible window frame with the root view height.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示、隐藏与显隐监听
 */
public class KeyboardUtils {

	/**
	 * 软键盘显示或隐藏时回调
	 */
	public abstract static class KeyboardListener {
		/**
		 * Last reported state; starts false, so a keyboard already closed at registration raises
		 * no callback.
		 */
		boolean keyboardOpen;

		public abstract void onKeyboardVisibilityChanged(boolean keyboardOpen);
	}

	private static View watchedView;
	private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public static void setSoftInputVisible(Context context, EditText editText, boolean visible) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			// Focus comes first so the input method attaches to this field.
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 去掉上一次的监听，改为监听view所在窗口的软键盘
	 */
	public static void resetKeyboardListener(View view, KeyboardListener listener) {
		if (watchedView != null) {
			watchedView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		// A null view or listener only clears the old registration.
		watchedView = view;
		layoutListener = null;
		if (view != null && listener != null) {
			layoutListener = new KeyboardLayoutListener(view, listener);
			view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
	}

	/** 窗口可见区域比根视图矮四分之一以上时认为软键盘已显示 */
	static boolean isKeyboardOpen(View view) {
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		int height = view.getRootView().getHeight();
		// Example: root height 1920 and frame bottom 1200 leave 720px hidden, more than 480, so
		// the keyboard counts as open.
		return height - frame.bottom > height / 4;
	}
}
