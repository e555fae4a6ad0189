/*
 * Drives a TipDialog, a ConfirmDialog and a DialogFactory dialog under Robolectric. It finds their
 * views through a depth-first search of the latest dialog's window, then clicks buttons, presses
 * back and dismisses. All three dialogs append to the one inherited events list, so the final
 * assertion checks the exact order of every callback across the whole test.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DialogsTest extends SdkTestBase {

	/** The view of the latest dialog that shows the text, or its close ImageView when text is null. */
	public static View find(String text) {
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		// A null text matches the first ImageView. Otherwise a view matches if it is a TextView,
		// which includes buttons, whose text equals the given text exactly. The current view is
		// tested before its children, so the first match in layout order wins.
		if (text == null ? v instanceof ImageView : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof check sits in the loop condition, so leaf views skip the loop and fall
		// through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void dialogsShowTextsAndRouteButtonsBackAndDismissal() {
		TipDialog tip = new TipDialog(activity) {
			public void onConfirm() { events.add("confirm"); }
			public void onCancel() { events.add("cancel"); }
			public void onClose() { events.add("close"); }
		};
		tip.setContent("退出登录", "所有设备将退出登录。", "确定", "取消");
		tip.showDialog();
		assertNotNull(find("退出登录"));
		assertNotNull(find("所有设备将退出登录。"));
		// The cancel button is expected to add "cancel", and the close icon clicked below is
		// expected to add "close".
		find("取消").performClick();
		tip.showDialog();
		find(null).performClick();
		tip.setButtonCount(1);
		tip.setCancelEnabled(false);
		tip.showDialog();
		// With one button the cancel button is no longer in the view tree.
		assertNull(find("取消"));
		// With cancel disabled, back is expected to add nothing: the final list has no entry
		// between close and confirm. The idle call runs whatever the back press posted to the main
		// looper.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		find("确定").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ConfirmDialog confirm = new ConfirmDialog(activity) {
			// Both overrides call super first, so the dialog's own handling still runs before the
			// event is recorded.
			public void onConfirm() { super.onConfirm(); events.add("ok"); }
			public void onCancel() { super.onCancel(); events.add("no"); }
		};
		confirm.setTitle("获取存储权限").setMessage("请开启").show();
		assertNotNull(find("获取存储权限"));
		find("确定").performClick();
		confirm.show();
		// Back on the ConfirmDialog is expected to reach onCancel, which records "no".
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = DialogFactory.createDialog(activity, new DialogFactory.DialogCallback() {
			public void onBackPressed() { events.add("back"); }
			public void onDismiss() { events.add("dismiss"); }
		});
		dialog.setContentView(new View(activity));
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		// Both the down and the up event are dispatched, yet the expected list holds a single
		// "back".
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialog.dismiss();
		assertEquals("[cancel, close, confirm, ok, no, back, dismiss]", events.toString());
	}
}
