/*
 * A single row for the payment page. A horizontal layout of height labelHeight holds a label in
 * labelTextColor followed by a bold value, both at labelSize from BaseItemView. getView returns
 * the row, and setContent replaces both texts.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行“名称  内容”，如充值帐号
 */
class AccountItemView extends BaseItemView {
	private LinearLayout layout;
	private TextView labelView;
	private TextView valueView;

	AccountItemView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(labelHeight)));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		labelView = createTextView(labelSize, labelTextColor);
		// A 10 dp gap on the label's right separates it from the value.
		labelView.setPadding(0, 0, dpToPx(10), 0);
		layout.addView(labelView);
		valueView = createTextView(labelSize, textColor);
		valueView.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(valueView);
	}

	@Override
	View getView() {
		return layout;
	}

	void setContent(String label, String value) {
		labelView.setText(label);
		valueView.setText(value);
	}
}
