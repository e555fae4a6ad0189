/*
 * Tests phone and SMS-code login in the login dialog, and the image captcha that follows repeated
 * code requests. It also provides the view helpers that the other login tests import. openLogin()
 * requests a login with 6 and returns the PhoneLoginView page. The shared callback stores the
 * result in answer. clickUntil, shows and find search the latest dialog's view tree for a TextView
 * whose whole text equals a string, so tests wait for tips and labels instead of sleeping.
 * secondsLeft reads the code button's countdown.
 */
package com.welvaren.sdk.support.login;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.callback.ResultCallback;
import com.welvaren.stub.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneLoginTest extends SdkTestBase {
	/**
	 * One slot for the login result. The second request in the first test clears it to prove the
	 * answer comes back at once.
	 */
	private final Object[] answer = new Object[1];
	private final ResultCallback callback = new ResultCallback() {
		public void onStart() {
		}

		public void onResult(Object result) {
			answer[0] = result;
		}
	};

	private PhoneLoginView openLogin() {
		LoginManager.getInstance().requestLogin(activity, 6, callback);
		shadowOf(Looper.getMainLooper()).idle();
		return (PhoneLoginView) PageManager.getInstance().getDialog().currentPage();
	}

	/** Clicks and idles until the page shows the text (a tip, a button label, ...). */
	static void clickUntil(View button, final String text) throws Exception {
		// After the click, the wait polls the latest dialog's whole window, so the text may appear
		// in a new dialog or as a tip. The text must match exactly, not in part.
		button.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
			}
		});
	}

	/** N of the code button's "N秒后可重新获取", or -1. */
	private static int secondsLeft(TextView button) {
		String text = button.getText().toString();
		// For example, "59秒后可重新获取" gives the text before '秒', which is 59. Any other label gives
		// -1.
		return text.endsWith("秒后可重新获取") ? Integer.parseInt(text.substring(0, text.indexOf('秒'))) : -1;
	}

	static boolean shows(View v, String text) {
		return find(v, text) != null;
	}

	/** The TextView under v that reads the text, or null. */
	static View find(View v, String text) {
		// The search is depth-first in child order and returns the first match. Buttons and
		// EditTexts are TextViews, so their labels and contents match too.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test in the loop condition ends the loop at once for leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void logsInByPhoneAndSmsCode() throws Exception {
		server.addAccount("player7", "13800000007");
		PhoneLoginView page = openLogin();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shows(dialog.getWindow().getDecorView(), "帐号登录"));
		UnbindPhonePanel panel = page.inputView;

		// An empty phone and then a too-short one must each be refused with their own tip before a
		// real request is made.
		clickUntil(panel.codeField.getButton(), "请输入手机号");
		panel.phoneInput.setText("1380000");
		clickUntil(panel.codeField.getButton(), "手机号格式不对");
		panel.phoneInput.setText("13800000007");
		panel.codeField.getButton().performClick();
		final TextView codeButton = panel.codeField.getButton();
		// Once the countdown shows, one more second of idling must lower it, which shows it is
		// driven by the main looper.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return secondsLeft(codeButton) > 0;
			}
		});
		int left = secondsLeft(codeButton);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(secondsLeft(codeButton) < left);

		// A wrong code must produce the error tip and leave the user logged out.
		panel.codeInput.setText("000000");
		clickUntil(panel.submitButton, "验证码错误");
		assertFalse(ApiConfig.getInstance().isLogin());

		panel.codeInput.setText(server.smsCode("13800000007"));
		panel.submitButton.performClick();
		// The callback's answer is the signal that login finished. The assertions after it check
		// that the session account, the answer and the saved bound phone agree.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		AccountInfo account = ApiConfig.getInstance().getAccount();
		assertTrue(account.token.length() > 0);
		assertEquals("player7", account.userName);
		assertEquals(account, answer[0]);
		assertEquals("13800000007", AccountStore.getBoundPhone(activity, "player7"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(null, PageManager.getInstance().getDialog());
		// the real-name rules are loaded for the player and the anti-addiction timer starts
		final Field timer = ChenMiManager.class.getDeclaredField("timer");
		timer.setAccessible(true);
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return timer.get(ChenMiManager.getInstance()) != null;
			}
		});
		ChenMiManager.getInstance().stopTimer();
		// The server log must hold the login_init call made with the new token.
		assertTrue(server.requests.contains("/plugin/service/login_init?oauth_token=" + account.token));

		// logged in: the next request answers at once, without a dialog
		answer[0] = null;
		// There is no idle between the request and the assertion, so the answer must be delivered
		// within the call itself.
		LoginManager.getInstance().requestLogin(activity, 6, callback);
		assertEquals(account, answer[0]);
		assertEquals(null, PageManager.getInstance().getDialog());
	}

	@Test
	public void imageCaptchaAfterRepeatedCodes() throws Exception {
		String phone = "13800000008";
		server.addAccount("player8", phone);
		PhoneLoginView page = openLogin();
		page.inputView.phoneInput.setText(phone);
		// The label is cleared before each click so that secondsLeft reads -1 until this request's
		// countdown starts. The wait therefore cannot be satisfied by the previous countdown.
		for (int i = 0; i < StandInServer.CODES_BEFORE_CAPTCHA; i++) {
			page.inputView.codeField.getButton().setText("");
			page.inputView.codeField.getButton().performClick();
			final TextView codeButton = page.inputView.codeField.getButton();
			await(new Callable<Boolean>() {
				public Boolean call() {
					return secondsLeft(codeButton) > 0;
				}
			});
		}
		// One request past CODES_BEFORE_CAPTCHA must bring up the captcha dialog, which is
		// recognised by its "提交验证码" label.
		clickUntil(page.inputView.codeField.getButton(), "提交验证码");
		View captcha = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Inside the container with id 62203, child 2 is the image and child 1 is the input. The
		// view with id 62204 is the submit control.
		final ImageView image = (ImageView) ((ViewGroup) captcha.findViewById(62203)).getChildAt(2);
		EditText input = (EditText) ((ViewGroup) captcha.findViewById(62203)).getChildAt(1);
		View submit = captcha.findViewById(62204);
		// The server's captcha text is read only after the image has loaded, because that text
		// belongs to the image on screen.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() != null;
			}
		});
		String first = server.captchaText(phone);
		assertNotNull(first);

		// The "x" prefix makes the answer wrong. The server must then issue a new captcha, which
		// is awaited before the correct answer is typed.
		input.setText("x" + first);
		clickUntil(submit, "验证码错误，请输入新的验证码");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.captchaText("13800000008") != null;
			}
		});

		// The SMS code is kept so the test can check that a correct captcha triggers a fresh SMS.
		// Afterwards the code differs, the countdown runs, and the same page is still current.
		String smsBefore = server.smsCode(phone);
		input.setText(server.captchaText(phone));
		submit.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Idling 100 ms inside each poll lets main-thread work and delays run between
				// checks.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证成功，请输入新的短信验证码");
			}
		});
		assertTrue(PageManager.getInstance().getDialog().currentPage() == page);
		assertTrue(!server.smsCode(phone).equals(smsBefore));
		assertTrue(secondsLeft(page.inputView.codeField.getButton()) > 0);
		PageManager.getInstance().getDialog().close();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, PageManager.getInstance().getDialog());
	}
}
