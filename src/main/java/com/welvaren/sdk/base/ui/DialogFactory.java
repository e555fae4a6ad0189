/*
 * Makes PanelDialog instances with the title feature removed and a transparent window background,
 * so only the content view the caller sets is seen.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 代码绘制的面板所用的对话框：无标题、透明背景、居中
 */
public class DialogFactory {

	/**
	 * 返回键时回调onBackPressed()，关闭时回调onDismiss()，实现方只需重写需要的一个
	 */
	public interface DialogCallback {
		default void onBackPressed() {
		}

		default void onDismiss() {
		}
	}

	public static Dialog createDialog(Context context) {
		// Passes a null callback, for callers that need neither back nor dismiss events.
		return createDialog(context, null);
	}

	public static Dialog createDialog(Context context, DialogCallback callback) {
		Dialog dialog = new PanelDialog(context, callback);
		// Window features must be requested before content is set, so callers call setContentView
		// only after this returns.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
}
