/*
 * Shows a prompt built in code: a white rounded panel with a title row and close icon, the
 * message, and one or two buttons, each routed to TipButtonListener with its action code. Fields
 * are read only when showDialog builds the view, so setContent, setButtonCount and
 * setCancelEnabled must come before it. Every showDialog makes a new Dialog and overwrites the
 * field, and a back-key cancel is reported as onClose.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一个或两个按钮的提示框：标题、内容、确认/取消按钮和右上角的关闭按钮
 */
public abstract class TipDialog {
	protected Context context;
	protected Dialog dialog;
	protected String title = "";
	protected String message = "";
	protected String confirmText = "";
	protected String cancelText = "";
	/**
	 * Any value above 1 adds the cancel button; 1 or less leaves only confirm.
	 */
	private int buttonCount = 2;
	private boolean cancelEnabled = true;

	public TipDialog(Context context) {
		this.context = context;
	}

	public abstract void onConfirm();

	public abstract void onCancel();

	public abstract void onClose();

	public void setContent(String title, String message, String confirm, String cancel) {
		this.title = title;
		this.message = message;
		this.confirmText = confirm;
		this.cancelText = cancel;
	}

	public void setButtonCount(int count) {
		buttonCount = count;
	}

	/** 是否可用返回键关闭（关闭时回调onClose） */
	public void setCancelEnabled(boolean enabled) {
		cancelEnabled = enabled;
	}

	public void showDialog() {
		dialog = DialogFactory.createDialog(context);
		// Cancelable decides whether the back key closes it; outside taps never do, because of the
		// next line.
		dialog.setCancelable(cancelEnabled);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				onClose();
			}
		});
		dialog.setContentView(buildView());
		dialog.show();
	}

	public void dismiss() {
		// dialog is null before the first showDialog, so dismiss does nothing then.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private View buildView() {
		// init runs before any dp or screenWidth use below.
		DisplayUtil.init(context);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		int pad = DisplayUtil.dp(15);
		// There is no top padding because the 45 dp title row supplies the space above.
		panel.setPadding(pad, 0, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(DisplayUtil.dp(5));
		panel.setBackgroundDrawable(bg);

		FrameLayout titleBar = new FrameLayout(context);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xff333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(17));
		titleView.getPaint().setFakeBoldText(true);
		// The title is centred in a fixed 45 dp row, and the close icon sits at the right of the
		// same row.
		titleBar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp(45), Gravity.CENTER));
		ImageView closeView = new ImageView(context);
		Drawable close = DisplayUtil.getDrawable("btn_close.png");
		// When the image asset is not found, a platform close icon is used and the pressed-state
		// image is not loaded.
		if (close == null) {
			closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		} else {
			closeView.setImageDrawable(DisplayUtil.stateDrawable(close, DisplayUtil.getDrawable("btn_close_pressed.png")));
		}
		closeView.setOnClickListener(new TipButtonListener(this, TipButtonListener.CLOSE));
		int size = DisplayUtil.dp(30);
		titleBar.addView(closeView, new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(0xff666666);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(14));
		messageView.setLineSpacing(DisplayUtil.dp(3), 1f);
		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mp.bottomMargin = pad;
		panel.addView(messageView, mp);

		LinearLayout buttons = new LinearLayout(context);
		// Cancel goes on the left, followed by a 10 dp spacer; confirm is always added, either on
		// the right or alone.
		if (buttonCount > 1) {
			buttons.addView(createButton(cancelText, 0xff666666, 0xfff5f5f5, TipButtonListener.CANCEL));
			buttons.addView(new View(context), new LinearLayout.LayoutParams(DisplayUtil.dp(10), 1));
		}
		buttons.addView(createButton(confirmText, Color.WHITE, 0xffff7800, TipButtonListener.CONFIRM));
		panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp(40)));

		// Panel width is 300 dp, capped at screen width minus 20 dp. For example, at density 2
		// with a 560 px screen, min(600, 560 - 40) gives 520 px.
		int width = Math.min(DisplayUtil.dp(300), DisplayUtil.screenWidth - DisplayUtil.dp(20));
		FrameLayout root = new FrameLayout(context);
		// The FrameLayout root lets the panel keep its own computed width inside the dialog
		// window.
		root.addView(panel, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private Button createButton(String text, int textColor, int color, int which) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(textColor);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(15));
		button.setPadding(0, 0, 0, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(DisplayUtil.dp(3));
		button.setBackgroundDrawable(bg);
		// Zero width with weight 1 splits the row evenly between the buttons, less the spacer.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		button.setOnClickListener(new TipButtonListener(this, which));
		return button;
	}
}
