/*
 * Wraps one TextView in tip size and label colour. It fills the row width and grows in height to
 * fit as many lines as the text needs.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一段提示文字
 */
class TipView extends BaseItemView {
	TextView textView;

	TipView(Context context) {
		super(context);
		textView = createTextView(tipSize, labelTextColor);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	View getView() {
		return textView;
	}

	void setText(String text) {
		textView.setText(text);
	}
}
