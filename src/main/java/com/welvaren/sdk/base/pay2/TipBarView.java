/*
 * Builds a one-line text strip that BaseItemView places through getView. The constructor fixes its
 * height, padding and background, and setText only changes the words.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 充值页顶部的通知条（点击查看通知）
 */
class TipBarView extends BaseItemView {
	private TextView textView;

	TipBarView(Context context) {
		super(context);
		textView = createTextView(tipSize, accentColor);
		// The height is labelHeight minus 10, converted by dpToPx, so the bar stays 10 dp shorter
		// than a label row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				dpToPx(labelHeight - 10));
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine(true);
		textView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		textView.setBackgroundColor(0xfffff4e5);
	}

	@Override
	View getView() {
		return textView;
	}

	void setText(String text) {
		textView.setText(text);
	}
}
