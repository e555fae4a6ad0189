/*
 * Shows one voucher as three stacked lines: discount, scope and validity. All three are built in
 * the constructor with initial texts. setInfo replaces a line only when its key input is
 * non-empty, and it turns the end time into a yyyy-MM-dd date first.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.util.StringUtils;

import java.text.SimpleDateFormat;

public class VoucherItemView extends BaseItemView implements PayInfoView {

	private LinearLayout container;
	private TextView scopeText;
	private TextView discountText;
	private TextView validText;
	/**
	 * Hides the inherited textSize: 14 minus 2 gives 12. The discount line uses twice that, 24.
	 */
	private final int textSize = textSizeSmall - 2;

	VoucherItemView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Right-pads the digits with zeros to the length of the current millisecond time, so a seconds
	 * value reads as milliseconds. With a 13-digit clock, a 10-digit input gains three zeros;
	 * longer inputs stay as they are. Null or empty input returns 0. Non-digits make
	 * Long.parseLong throw NumberFormatException.
	 */
	private long parseTimestamp(String timestampStr) {
		if (!StringUtils.isEmptyOrNull(timestampStr)) {
			int strLen = timestampStr.length();
			int nowTimestampLen = (System.currentTimeMillis() + "").length();
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(timestampStr);
			nowTimestampLen -= strLen;
			while(nowTimestampLen > 0){
				--nowTimestampLen;
				stringBuffer.append("0");
			}
			return Long.parseLong(stringBuffer.toString());
		}
		return 0;
	}

	private void initView(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = dpToPx(this.padding);
		linearLayout.setPadding(padding, padding, padding, padding);
		linearLayout.setGravity(Gravity.CENTER);

		container = linearLayout;

		discountText = createTextView(textSize * 2, colorDarkGray);
		discountText.setText("满100减20");
		discountText.setPadding(0, dpToPx(6), 0, dpToPx(3));
		container.addView(discountText);

		scopeText = createTextView(textSize, 0xff767676);
		scopeText.setText("使用范围:所有游戏");
		container.addView(scopeText);
		
		validText = createTextView(textSize, 0xff767676);
		validText.setText("有效时间:2015-03-36止");
		validText.setPadding(0, dpToPx(3), 0, dpToPx(6));
		container.addView(validText);
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void setInfo(String type, String scope, String amount,
			String threshold, String startTime, String endTime) {
		// The date is formatted even when endTime is empty, but it is shown only when endTime is
		// set.
		final long timestamp = parseTimestamp(endTime);
		String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
		if (!StringUtils.isEmptyOrNull(scope)) {
			this.scopeText.setText("使用范围：" + scope);
		}
		if (!StringUtils.isEmptyOrNull(amount)) {
			// Built from threshold and amount; threshold 100 and amount 20 give 满100减20. Only
			// amount decides whether this line changes.
			this.discountText.setText("满" + threshold + "减" + amount);
		}
		if (!StringUtils.isEmptyOrNull(endTime)) {
			this.validText.setText("有效时间：" + dateStr + "止");
		}
	}
}
