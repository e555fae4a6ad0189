/*
 * A vertical FAQ row with a clickable title and a body that starts hidden. The title's click
 * handler is an ExpandClickListener built with this row. bodyView is package-visible and starts
 * GONE, so the row is only as tall as the title until the body is shown. setTexts fills both views
 * but leaves the body's visibility as it was.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 常见问题的一行：点击标题展开或收起内容
 */
class ExpandableRow extends BaseItemView {
	private LinearLayout layout;
	private TextView titleView;
	TextView bodyView;

	ExpandableRow(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		titleView = createTextView(normalTextSize, titleTextColor);
		titleView.setOnClickListener(new ExpandClickListener(this));
		layout.addView(titleView);
		bodyView = createTextView(normalTextSize, labelTextColor);
		bodyView.setPadding(0, dpToPx(8), 0, 0);
		// GONE takes no layout space, so a new row shows only its title and the 8dp gap above the
		// body is not reserved.
		bodyView.setVisibility(View.GONE);
		layout.addView(bodyView);
	}

	@Override
	View getView() {
		return layout;
	}

	void setTexts(String title, String body) {
		titleView.setText(title);
		bodyView.setText(body);
	}
}
