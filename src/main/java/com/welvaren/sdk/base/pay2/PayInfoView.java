/*
 * Interface for a view that shows one coupon's details as text values.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

/**
 * 显示一张代金券的信息：类型、使用范围、抵扣金额、使用门槛、有效期起止
 */
interface PayInfoView {
	View getView();

	void setInfo(String type, String scope, String amount, String threshold, String startTime, String endTime);
}
