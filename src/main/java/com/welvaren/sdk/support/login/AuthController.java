/*
 * Wraps the phone-login and account endpoints as GET requests whose result comes back through a
 * ResultCallback, and owns the SMS resend countdown. Every request method builds query parameters
 * and goes through request(), which calls callback.onStart() before sending and hands the reply to
 * UserDataCallback. The countdown lives in this model rather than in a page, so a presenter
 * sharing the controller, such as RebindPresenter, keeps the same running timer and only swaps the
 * listener.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;
import android.os.CountDownTimer;

import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.support.BaseModel;
import com.welvaren.sdk.support.callback.ResultCallback;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

/**
 * 手机号登录的请求：手机号是否已绑定、发送短信验证码、验证码登录、图形验证码及其校验；
 * 绑定和更换绑定手机号、已保存帐号登录、游客登录；
 * 以及重新获取短信验证码的倒计时（放在模型里，换页面后继续）
 */
public class AuthController extends BaseModel {
	final String TAG = "AuthController";
	/** 重新获取短信验证码之前等待的秒数 */
	static final int COUNTDOWN_SECONDS = 60;

	/**
	 * Non-null only while a timer runs; onFinish() resets it to null.
	 */
	Countdown countdown;
	/**
	 * Single listener; setting a new one sends later ticks to the new page.
	 */
	Countdown.Listener countdownListener;

	/** 手机号是否已绑定帐号：data.bound为1表示已绑定 */
	public void checkPhoneBound(Context context, String phone, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		request(context, "/service/user/phone_bound", params, callback);
	}

	/** 发送短信验证码：data.captcha为1时需先输入图形验证码（data.captcha_key） */
	public void sendSmsCode(Context context, String phone, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		request(context, "/service/user/send_code", params, callback);
	}

	/** 短信验证码登录：data为token和user_name */
	public void login(Context context, String phone, String code, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("code", code);
		request(context, "/service/user/phone_login", params, callback);
	}

	/** 校验图形验证码，通过后服务器发送短信验证码：data.status 0通过，1错误，2未输入，3已失效 */
	public void checkCaptcha(Context context, String phone, String captchaKey, String captcha, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("captcha_key", captchaKey);
		params.addQueryStringParameter("captcha", captcha);
		request(context, "/service/captcha/check", params, callback);
	}

	/** 给登录的帐号绑定手机号：data.phone为绑定的手机号 */
	public void bindPhone(Context context, String phone, String code, ResultCallback callback) {
		request(context, "/service/user/bind_phone", phoneParams(phone, code), callback);
	}

	/** 更换登录帐号绑定的手机号（验证码发往新手机号）：data.phone为新手机号 */
	public void rebindPhone(Context context, String phone, String code, ResultCallback callback) {
		request(context, "/service/user/rebind_phone", phoneParams(phone, code), callback);
	}

	/** 用本机保存的帐号和令牌登录：data为新的token、user_name、phone、temp；令牌失效时data.expired为1 */
	public void accountLogin(Context context, String userName, String token, ResultCallback callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_name", userName);
		params.addQueryStringParameter("token", token);
		request(context, "/service/user/account_login", params, callback);
	}

	/** 游客登录（每台设备一个临时帐号）：data同accountLogin */
	public void guestLogin(Context context, ResultCallback callback) {
		RequestParams params = new RequestParams();
		// The device id is turned into a string by concatenation.
		params.addQueryStringParameter("did", "" + AppInfo.getInstance(context).did);
		request(context, "/service/user/guest_login", params, callback);
	}

	private RequestParams phoneParams(String phone, String code) {
		RequestParams params = new RequestParams();
		// Uses the token of the currently logged-in account, so bind and rebind need an account in
		// ApiConfig.
		params.addQueryStringParameter("oauth_token", ApiConfig.getInstance().getAccount().token);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("code", code);
		return params;
	}

	/** 图形验证码图片的地址 */
	public String getCaptchaUrl(String captchaKey) {
		// Only builds the image URL for the key from sendSmsCode; no request is sent.
		return ApiConfig.BASE_URL + "service/captcha/image?captcha_key=" + captchaKey;
	}

	private void request(Context context, String path, RequestParams params, ResultCallback callback) {
		// Called synchronously, before the network request starts.
		callback.onStart();
		new ApiRequester().request(context, path, HttpRequest.HttpMethod.GET, params, new UserDataCallback(this, callback, context));
	}

	/** 短信已发送：开始倒计时 */
	public void startCountdown() {
		// Cancels any running timer first so only one countdown ticks at a time.
		if (countdown != null) {
			countdown.cancel();
		}
		// 60 seconds gives 60000 ms, ticking every 1000 ms.
		countdown = new Countdown(this, COUNTDOWN_SECONDS * 1000L);
		countdown.start();
	}

	public void setCountdownListener(Countdown.Listener listener) {
		countdownListener = listener;
	}

	public static class Countdown extends CountDownTimer {
		public interface Listener {
			void onTick(int secondsLeft);

			void onFinish();
		}

		final AuthController owner;

		Countdown(AuthController owner, long millis) {
			super(millis, 1000L);
			this.owner = owner;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (owner.countdownListener != null) {
				// Rounds up to whole seconds: 59400 ms left gives (59400 + 999) / 1000 = 60, and
				// 58999 ms gives 59.
				owner.countdownListener.onTick((int) ((millisUntilFinished + 999) / 1000));
			}
		}

		@Override
		public void onFinish() {
			// Cleared first so startCountdown() treats the timer as gone, then the listener can
			// re-enable resending.
			owner.countdown = null;
			if (owner.countdownListener != null) {
				owner.countdownListener.onFinish();
			}
		}
	}
}
