/*
 * Adapts LoadingView to a show/dismiss style: show only sets the message, dismiss hides the view,
 * and setup does nothing.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.support.LoadingView;

/**
 * 居中的加载圈和文字，即support.LoadingView
 */
public class ProgressLayout extends LoadingView {

	public ProgressLayout(Context context) {
		super(context);
	}

	public void setup() {
	}

	public void show(String message) {
		setMessage(message);
	}

	public void dismiss() {
		hide();
	}
}
