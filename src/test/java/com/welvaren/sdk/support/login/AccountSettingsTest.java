/*
 * Opens the assistant's account settings page for different accounts and checks where each button
 * leads, the real-name tip and its link, and logout. logIn() both sets the session and saves the
 * account with its phone. Whether a phone was saved decides whether bind or change-phone is
 * tested. opens() clicks a button, checks that the assistant closed, records the page shown in the
 * login dialog, and closes that dialog. Because each button closes the assistant, openSettings is
 * called again before every button.
 */
package com.welvaren.sdk.support.login;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.realname.RealNameProbe;
import com.welvaren.sdk.support.SupportPanelManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.welvaren.sdk.support.AssistantTest.loadMenu;
import static com.welvaren.sdk.support.AssistantTest.openSettings;
import static com.welvaren.sdk.support.login.PhoneLoginTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assistant's account settings page: switch user, bind or change the phone, the real-name link, logout. */
public class AccountSettingsTest extends SdkTestBase {

	/**
	 * Unlike a plain session, this also saves the account locally. An empty phone means no phone
	 * is bound.
	 */
	private void logIn(String user, String phone) {
		AccountInfo account = new AccountInfo();
		account.userName = user;
		account.token = server.newToken(user);
		ApiConfig.getInstance().setAccount(account);
		AccountStore.saveAccount(activity, account, phone);
	}

	/** Runs the button, which closes the assistant and opens the page in the login dialog; closes that. */
	private Object opens(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The assistant must already be closed when the login dialog's page is read.
		assertNull(SupportPanelManager.getInstance().getCurrentDialog());
		Object page = PageManager.getInstance().getDialog().currentPage();
		PageManager.getInstance().getDialog().close();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/**
	 * find() compares the whole text, so this must match the tip exactly. The ending "(点击填写)" is
	 * what disappears once the real name is verified.
	 */
	private static final String TIP = "提示：退出登录后，本帐号登录过的设备，将在下次登录时重新验证。请尽快完善实名制信息（点击填写）";

	@Test
	public void eachButtonDoesItsJobAndLogoutEndsTheSession() throws Exception {
		logIn("player41", "");
		loadMenu(activity);
		AccountSetView page = openSettings(activity);
		// For player41, saved without a phone, the logout button is hidden and the bind button
		// leads to BindPhoneView.
		assertEquals(View.GONE, page.panel.logoutButton.getVisibility());
		assertTrue(opens(page.panel.bindPhoneButton) instanceof BindPhoneView);

		server.addAccount("player42", "13800000042");
		logIn("player42", "13800000042");
		page = openSettings(activity);
		assertTrue(opens(page.panel.switchPhoneButton) instanceof RebindPhoneView);
		page = openSettings(activity);
		// The label's parent is the clickable "switch" row, and tapping it opens the account list.
		assertTrue(opens((View) find(page.getView(), "切换").getParent()) instanceof AccountLoginView);

		// no real name yet: the tip's link opens the real-name form; once verified the tip goes
		final AccountSetView settings = openSettings(activity);
		await(new Callable<Boolean>() { // the real-name status is loaded from the server
			public Boolean call() {
				return find(settings.getView(), TIP) != null;
			}
		});
		final TextView tip = (TextView) find(settings.getView(), TIP);
		((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
		shadowOf(Looper.getMainLooper()).idle();
		// The real-name details are submitted through RealNameProbe. The wait then ends once the
		// tip has lost its fill-in link text.
		RealNameProbe.submit("张三", "110101199001011234");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !tip.getText().toString().contains("点击填写");
			}
		});

		// Logout first asks for confirmation with a warning, so the session must still be active
		// until "确定" is tapped.
		settings.panel.logoutButton.performClick();
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录的同时，所有登录过该账号的设备将退出登录，并退出游戏。") != null);
		assertTrue(ApiConfig.getInstance().isLogin());
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// After confirming and idling one second, the session is over, the assistant is closed and
		// the activity is finishing. The recorded kill is cleared afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ApiConfig.getInstance().isLogin());
		assertNull(SupportPanelManager.getInstance().getCurrentDialog());
		assertTrue(activity.isFinishing());
		ShadowProcess.clearKilledProcesses();
	}
}
