/*
 * Builds one row of the top-up page with a title, a description that takes the spare width and a
 * value at the right edge. It also keeps the click listener so that expand can run the same action
 * without a tap. The three setters only change text, and the layout is the view given to callers.
 * expand sets the flag before calling the listener, so a listener that reads isExpanded already
 * sees true.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 充值页的代金券一行：标题、说明与右侧的张数或抵扣金额；点击时选择代金券
 */
class CouponItemView extends BaseItemView {
	private LinearLayout layout;
	private TextView titleView;
	private TextView descView;
	private TextView displayView;
	private View.OnClickListener clickListener;
	private boolean expanded = false;

	CouponItemView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(labelHeight)));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		titleView = createTextView(labelSize, textColor);
		layout.addView(titleView);
		descView = createTextView(tipSize, labelTextColor);
		// Zero width with weight 1 lets the description fill the space between the title and the
		// value, which pushes the value to the right edge.
		descView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(descView);
		displayView = createTextView(labelSize, accentColor);
		layout.addView(displayView);
	}

	@Override
	View getView() {
		return layout;
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	void setDescription(String description) {
		descView.setText(description);
	}

	void setDisplayText(String text) {
		displayView.setText(text);
	}

	void setClickListener(View.OnClickListener listener) {
		// The listener is kept in a field as well as set on the layout so expand can call it
		// directly. When it is null, expand only sets the flag.
		clickListener = listener;
		layout.setOnClickListener(listener);
	}

	/** 是否已打开代金券选择 */
	boolean isExpanded() {
		return expanded;
	}

	/** 打开代金券选择 */
	void expand() {
		expanded = true;
		if (clickListener != null) {
			clickListener.onClick(layout);
		}
	}
}
