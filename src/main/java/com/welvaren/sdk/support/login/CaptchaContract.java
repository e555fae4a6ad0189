/*
 * View callbacks the CaptchaPresenter drives during a captcha check. The three URL callbacks
 * receive the image URL built from the current captcha key.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.support.BaseView;

/**
 * 图形验证码页
 */
public interface CaptchaContract extends BaseView {
	void onSubmitFailed(String msg);

	void onCaptchaRequired(String imageUrl);

	void onCaptchaWrong(String imageUrl);

	void onCaptchaRefresh(String imageUrl);

	/** 提交中 */
	void showSubmitting();

	void onVerifySuccess();
}
