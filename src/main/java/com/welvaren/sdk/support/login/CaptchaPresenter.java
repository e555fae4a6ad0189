/*
 * Checks a typed captcha against the stored key through the AuthController and maps the reply to
 * view callbacks. setAuthController and setCaptchaKey must both be called before verifyCaptcha,
 * because it uses both.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.BasePresenter;

import org.json.JSONObject;

/**
 * 图形验证码：校验通过后服务器发出短信验证码，重新开始倒计时
 */
public class CaptchaPresenter extends BasePresenter {
	private AuthController authController;
	private String captchaKey;

	public void setAuthController(AuthController authController) {
		this.authController = authController;
	}

	public void setCaptchaKey(String captchaKey) {
		this.captchaKey = captchaKey;
	}

	public void verifyCaptcha(Context context, String phone, String code) {
		if (getView() != null) {
			((CaptchaContract) getView()).showSubmitting();
		}
		authController.checkCaptcha(context, phone, captchaKey, code, new CaptchaCheckCallback(this));
	}

	/**
	 * Returns early when the view is already detached.
	 */
	final void onVerifyResult(Object result) {
		CaptchaContract view = (CaptchaContract) getView();
		if (view == null) {
			return;
		}
		// Status 0 starts the SMS countdown and reports success. Statuses 1, 2 and 3 pass the
		// image URL for the current key to onCaptchaWrong, onCaptchaRequired or onCaptchaRefresh.
		// Any other status, including a missing one read as -1, fails with an empty message.
		if (result instanceof JSONObject) {
			int status = ((JSONObject) result).optInt("status", -1);
			String url = authController.getCaptchaUrl(captchaKey);
			if (status == 0) {
				authController.startCountdown();
				view.onVerifySuccess();
			} else if (status == 1) {
				view.onCaptchaWrong(url);
			} else if (status == 2) {
				view.onCaptchaRequired(url);
			} else if (status == 3) {
				view.onCaptchaRefresh(url);
			} else {
				view.onSubmitFailed("");
			}
		} else {
			// A non-JSON result, such as an error string, is shown as its text. A null result
			// becomes "null".
			view.onSubmitFailed("" + result);
		}
	}
}
