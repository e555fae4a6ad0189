/*
 * An update prompt inside the page, laid out vertically and centred: title, message and detail
 * text, then a positive button and a negative button below. Each setter sets only one text, or one
 * button's text and callback. This class never changes the buttons' visibility, so both stay in
 * the layout whatever text they get.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 充值页内的更新提示：标题、说明、大小和两个按钮
 */
class RepairPromptView extends BaseItemView {
	private LinearLayout layout;
	private TextView titleView;
	private TextView messageView;
	private TextView detailView;
	private ActionButtonItem positiveButton;
	private ActionButtonItem negativeButton;

	RepairPromptView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(0, dpToPx(20), 0, dpToPx(20));
		titleView = createTextView(textSizeLarge, titleTextColor);
		layout.addView(titleView);
		messageView = createTextView(normalTextSize, contentTextColor);
		// Top padding only, so the message sits 10dp below the title and the detail line follows
		// it directly.
		messageView.setPadding(0, dpToPx(10), 0, 0);
		layout.addView(messageView);
		detailView = createTextView(normalTextSize, labelTextColor);
		layout.addView(detailView);
		// Margins go through each button view's existing LinearLayout params: 20dp separates the
		// first button from the text and 10dp separates the two buttons.
		positiveButton = new ActionButtonItem(context);
		((LinearLayout.LayoutParams) positiveButton.getView().getLayoutParams()).topMargin = dpToPx(20);
		layout.addView(positiveButton.getView());
		negativeButton = new ActionButtonItem(context);
		((LinearLayout.LayoutParams) negativeButton.getView().getLayoutParams()).topMargin = dpToPx(10);
		layout.addView(negativeButton.getView());
	}

	@Override
	View getView() {
		return layout;
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	void setMessage(String message) {
		messageView.setText(message);
	}

	void setDetail(String detail) {
		detailView.setText(detail);
	}

	void setPositiveButton(String text, ActionButtonItem.OnClickCallback callback) {
		positiveButton.setText(text);
		positiveButton.setOnClickCallback(callback);
	}

	void setNegativeButton(String text, ActionButtonItem.OnClickCallback callback) {
		negativeButton.setText(text);
		negativeButton.setOnClickCallback(callback);
	}
}
