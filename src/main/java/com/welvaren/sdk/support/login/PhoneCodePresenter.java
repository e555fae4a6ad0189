/*
 * Drives getting an SMS code through the AuthController model: requestBindCode checks whether a
 * phone is bound, and requestCode sends the code. Both store the phone and show loading before the
 * request. Replies return through PhoneCodeCallback to onBoundChecked or onCodeSent. A reply that
 * asks for a captcha keeps its key, which a captcha page can read with getCaptchaKey.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.support.BaseModel;
import com.welvaren.sdk.support.ModelPresenter;

import org.json.JSONObject;

/**
 * 获取短信验证码：先查手机号是否已绑定，再发送验证码（需要时先输入图形验证码）
 */
public abstract class PhoneCodePresenter extends ModelPresenter {
	/** 验证码发往的手机号 */
	protected String phone;
	private String captchaKey;

	public void setCountdownListener(AuthController.Countdown.Listener listener) {
		((AuthController) getModel()).setCountdownListener(listener);
	}

	public void requestBindCode(Context context, String phone) {
		this.phone = phone;
		if (getView() != null) {
			((PhoneView) getView()).showLoadingVerify();
		}
		((AuthController) getModel()).checkPhoneBound(context, phone, new PhoneCodeCallback(this, true));
	}

	public void requestCode(Context context, String phone) {
		this.phone = phone;
		if (getView() != null) {
			((PhoneView) getView()).showLoadingGetCode();
		}
		((AuthController) getModel()).sendSmsCode(context, phone, new PhoneCodeCallback(this, false));
	}

	public String getCaptchaKey() {
		return captchaKey;
	}

	final void onBoundChecked(Object result) {
		PhoneView view = (PhoneView) getView();
		if (view == null) {
			return;
		}
		if (result instanceof JSONObject) {
			// A missing bound field reads as 0, so the phone counts as not bound.
			if (((JSONObject) result).optInt("bound") == 1) {
				view.onPhoneBound();
			} else {
				view.onPhoneNotBound();
			}
		} else {
			view.showError("" + result);
		}
	}

	final void onCodeSent(Object result) {
		PhoneView view = (PhoneView) getView();
		if (view == null) {
			return;
		}
		if (result instanceof JSONObject) {
			JSONObject data = (JSONObject) result;
			// With captcha set to 1, the countdown does not start. The key is kept for the captcha
			// check, whose success starts the countdown.
			if (data.optInt("captcha") == 1) {
				// A reply without captcha_key stores "", and the image URL is built from that.
				captchaKey = data.optString("captcha_key");
				view.showCaptchaPrompt(((AuthController) getModel()).getCaptchaUrl(captchaKey));
			} else {
				((AuthController) getModel()).startCountdown();
				view.onSmsSent();
			}
		} else {
			// A non-JSON result, such as an error text, goes to the retry error so the user can
			// request again.
			view.showRetryError("" + result);
		}
	}

	@Override
	public BaseModel createModel() {
		return new AuthController();
	}
}
