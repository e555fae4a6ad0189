/*
 * Contract for one voucher list row: it exposes its view, its checked state and binding of one
 * PayInfo.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

import com.welvaren.sdk.pay.PayInfo;

/**
 * 代金券列表的一行
 */
interface PayRowView {
	View getView();

	void setChecked(boolean checked);

	void bindData(PayInfo info);
}
