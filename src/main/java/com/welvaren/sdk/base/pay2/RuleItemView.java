/*
 * Row showing the amount set by the game, with an optional tip below it; for example,
 * setAmount(30) shows 充值金额：30元. setValue only forwards to setAmount. The tip stays hidden until
 * setTip gets non-empty text, and empty or null text hides it again.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 游戏指定的充值金额一行，及其下的分组充值提示
 */
class RuleItemView extends BaseItemView {
	private LinearLayout layout;
	private TextView amountView;
	private TextView tipView;

	RuleItemView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		amountView = createTextView(labelSize, textColor);
		amountView.setPadding(0, dpToPx(10), 0, dpToPx(5));
		layout.addView(amountView);
		tipView = createTextView(tipSize, labelTextColor);
		tipView.setVisibility(View.GONE);
		layout.addView(tipView);
	}

	@Override
	View getView() {
		return layout;
	}

	void setValue(int amount) {
		setAmount(amount);
	}

	void setAmount(int amount) {
		amountView.setText("充值金额：" + amount + "元");
	}

	void setTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
	}
}
