/*
 * One coupon row in the list, with the coupon details filling the width and a check mark at the
 * right. The check box is neither clickable nor focusable, so taps go to the row and the mark
 * changes only through setChecked. bindData passes the scope, amount, minimum amount and end time
 * to the voucher view, with empty strings in the other two slots.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.welvaren.sdk.pay.PayInfo;

/**
 * 代金券列表的一行：代金券信息与选中标记
 */
class PayRow extends BaseItemView implements PayRowView {
	private LinearLayout layout;
	private VoucherItemView voucher;
	private CheckBox checkBox;

	PayRow(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(colorPaleGray);
		voucher = new VoucherItemView(context);
		voucher.getView().setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(voucher.getView());
		checkBox = new CheckBox(context);
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		layout.addView(checkBox);
	}

	@Override
	public View getView() {
		return layout;
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public void bindData(PayInfo info) {
		voucher.setInfo("", info.scope, info.amount, info.minAmount, "", info.endTime);
	}
}
