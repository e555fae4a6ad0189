/*
 * Tests binding a phone, changing the bound phone, and logging in from the saved-account list
 * against the test server. session() gets a token from the server and sets the account in
 * ApiConfig without saving it locally. openList() starts a logged-out login request whose callback
 * fills answer, and loggedIn() waits for that answer and for the dialog to close. The tests share
 * the PageManager and ApiConfig singletons, so each test leaves no login dialog open. The
 * saved-account test runs its logins one after another and reopens the list each time.
 */
package com.welvaren.sdk.support.login;

import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.callback.ResultCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.welvaren.sdk.support.login.PhoneLoginTest.clickUntil;
import static com.welvaren.sdk.support.login.PhoneLoginTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind a phone, change the bound phone, and log in from the saved-account list. */
public class AccountPagesTest extends SdkTestBase {
	/**
	 * This one slot receives the account from the login callback. openList() clears it so that
	 * loggedIn() waits for the new answer and not a stale one.
	 */
	private final AccountInfo[] answer = new AccountInfo[1];

	/** Logs the user in on the server and in the session, as a login would. */
	private AccountInfo session(String userName) {
		AccountInfo account = new AccountInfo();
		account.userName = userName;
		// The token is issued by the test server for this name, so it belongs to a user the server
		// knows.
		account.token = server.newToken(userName);
		ApiConfig.getInstance().setAccount(account);
		return account;
	}

	/** Types the phone, gets the SMS code and types it. */
	private static void typeCode(UnbindPhonePanel panel, String phone) throws Exception {
		panel.phoneInput.setText(phone);
		// Waiting for the "code sent" tip makes sure the server has created the code before
		// smsCode reads it.
		clickUntil(panel.codeField.getButton(), "验证码已经发送到您的手机，请及时查收");
		panel.codeInput.setText(server.smsCode(phone));
	}

	@Test
	public void bindsPhoneToLoggedInAccount() throws Exception {
		server.addAccount("player90", "13800000090");
		session("player91");
		BindPhoneView page = new BindPhoneView(activity);
		page.setTag("绑定手机号");
		PageManager.getInstance().showPage(activity, page);
		shadowOf(Looper.getMainLooper()).idle();
		page.inputView.phoneInput.setText("13800000090");
		// The number already bound to player90 must be refused with the "already bound" tip before
		// the free number is used.
		clickUntil(page.inputView.codeField.getButton(), "您输入的手机已经被绑定");

		typeCode(page.inputView, "13800000091");
		page.inputView.submitButton.performClick();
		// The success toast comes only after the request finishes. The next assertions check that
		// both the server and the local AccountStore hold the new phone.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "您的手机号已经成功绑定".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("13800000091", server.boundPhone("player91"));
		assertEquals("13800000091", AccountStore.getBoundPhone(activity, "player91"));
		// Idling lets the page close its dialog, so PageManager holds none afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(PageManager.getInstance().getDialog());
	}

	@Test
	public void changesBoundPhoneThenExitsGame() throws Exception {
		server.addAccount("player92", "13800000092");
		session("player92");
		RebindPhoneView page = new RebindPhoneView(activity);
		page.setTag("绑定手机号");
		PageManager.getInstance().showPage(activity, page);
		shadowOf(Looper.getMainLooper()).idle();
		typeCode(page.inputView, "13800000093");
		clickUntil(page.inputView.submitButton, "您的绑定手机号已经成功更换，需要重新启动游戏才能生效。");
		assertEquals("13800000093", server.boundPhone("player92"));

		// Confirming the restart notice must finish the activity and record a kill of this process
		// after the one-second idle. The kill is then cleared so that it does not carry over, and
		// the login dialog still open is closed by hand.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid())); // Robolectric only records it
		ShadowProcess.clearKilledProcesses();
		PageManager.getInstance().getDialog().close();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the login dialog logged out; it shows the saved-account list. */
	private View openList() {
		// Logging out first matters: while logged in, requestLogin answers at once and opens no
		// dialog, as PhoneLoginTest shows.
		ApiConfig.getInstance().setAccount(null);
		answer[0] = null;
		LoginManager.getInstance().requestLogin(activity, 0, new ResultCallback() {
			public void onStart() {
			}

			public void onResult(Object result) {
				answer[0] = (AccountInfo) result;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// With saved accounts and no session, the first page must be the account list.
		assertTrue(PageManager.getInstance().getDialog().currentPage() instanceof AccountLoginView);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private AccountInfo loggedIn() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog must be gone once the login answer has arrived and the looper has idled.
		assertNull(PageManager.getInstance().getDialog());
		return answer[0];
	}

	@Test
	public void logsInFromSavedAccounts() throws Exception {
		server.addAccount("player94", "13800000094");
		// player95 is saved without a phone and player94 is saved after it, with a phone. The list
		// shows player94 by its masked phone and player95 by name, and the countdown picks
		// player94, the newest.
		AccountStore.saveAccount(activity, session("player95"), "");
		AccountStore.saveAccount(activity, session("player94"), "13800000094");

		// the newest account is picked and logged in when the countdown ends
		View list = openList();
		assertTrue(find(list, "帐号138****0094") != null && find(list, "帐号player95") != null);
		assertTrue(find(list, "添加其它帐号") != null && find(list, "游客登录").getVisibility() == View.VISIBLE);
		// Idling for exactly AUTO_LOGIN_SECONDS lets the countdown run out and log in the chosen
		// account.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AccountLoginPresenter.AUTO_LOGIN_SECONDS));
		assertEquals("player94", loggedIn().userName);

		((View) find(openList(), "帐号player95").getParent()).performClick();
		assertEquals("player95", loggedIn().userName);

		// A guest login yields a temporary account that becomes the session. The list opened next
		// shows it as "游客" plus its name.
		find(openList(), "游客登录").performClick();
		AccountInfo guest = loggedIn();
		assertTrue(guest.isBindTemp() && guest == ApiConfig.getInstance().getAccount());
		assertTrue(find(openList(), "游客" + guest.userName) != null);

		((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加其它帐号").getParent()).performClick();
		assertTrue(PageManager.getInstance().getDialog().currentPage() instanceof PhoneLoginView);
		assertFalse(ApiConfig.getInstance().isLogin());
		PageManager.getInstance().getDialog().close();
		shadowOf(Looper.getMainLooper()).idle();
		// After a login the ChenMiManager timer is started (see PhoneLoginTest). It is stopped
		// here so it does not keep running.
		ChenMiManager.getInstance().stopTimer();
	}
}
