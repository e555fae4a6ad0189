/*
 * Maps the three result-page types onto the base content view's info, success and error type
 * constants.
 */
package com.welvaren.sdk.base.pay2;

/**
 * 网页充值结果的类型（结果页的类型）
 */
class PayResultType {
	static final String TIP = PayBaseContentView.TYPE_INFO;
	static final String SUBMITTED = PayBaseContentView.TYPE_SUCCESS;
	static final String FAILED = PayBaseContentView.TYPE_ERROR;
}
