/*
 * A BaseItemView holding one centred text label, drawn by DividerTextView with a line along its
 * top. The label is built in the constructor, and setText replaces its text.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.TextStyleHelper;

/**
 * 用于显示文本的控件
 */
public class SimpleTextItem extends BaseItemView {

	TextView label;

	SimpleTextItem(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		label = new DividerTextView(this, context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSizeMedium));
		label.setTextColor(colorGray);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// labelHeight is 43 dp, two less than itemHeight.
		layoutParams.height = dpToPx(labelHeight);
		label.setLayoutParams(layoutParams);
		label.setGravity(Gravity.CENTER);
		label.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		// Runs last, so the style helper sees the size, colour and padding set above.
		TextStyleHelper.getInstance().applyStyle(label);
	}

	@Override
	View getView() {
		return label;
	}

	void setText(CharSequence text) {
		this.label.setText(text);
	}
}
