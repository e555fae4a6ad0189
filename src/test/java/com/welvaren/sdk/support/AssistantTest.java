package com.welvaren.sdk.support;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.db.AccountStore;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.support.login.AccountSetView;
import com.welvaren.sdk.support.model.MenuItem;
import com.welvaren.sdk.support.model.WebParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssistantTest extends SdkTestBase {
	/**
	 * This is the shared instance, and release() clears the menu it has loaded.
	 */
	private final SupportManager manager = SupportManager.getInstance();

	/** The session a phone login leaves: the account, saved with its bound phone ("" for none). */
	public static AccountInfo logIn(Context context, String user, String phone) {
		AccountInfo account = new AccountInfo();
		account.userName = user;
		// The token is built from the user name, so that request URLs and intents can be checked
		// against it.
		account.token = "tk9" + user;
		ApiConfig.getInstance().setAccount(account);
		// The account is set in ApiConfig and also saved in AccountStore, which is the state a
		// finished phone login leaves behind.
		AccountStore.saveAccount(context, account, phone);
		return account;
	}

	/** What registerCallback answered for the id (null: no answer). */
	private Object answer(int id) {
		// When the menu is loaded, registerCallback answers at once, so the array can be read
		// right after. Otherwise the callback is queued and null is returned.
		final Object[] answer = new Object[1];
		manager.registerCallback(id, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				answer[0] = msg.obj;
				return true;
			}
		});
		return answer[0];
	}

	public static void loadMenu(final Context context) throws Exception {
		SupportManager.getInstance().initialize(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The menu counts as loaded once the lastdata entry in those preferences is
				// non-empty.
				return context.getSharedPreferences("supportSDK_data", 0).getString("lastdata", "").length() > 0;
			}
		});
	}

	private String open(int id) {
		manager.openFeature(activity, id);
		// The panel is shown through the main looper, so the looper is idled before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return SupportPanelManager.getInstance().getCurrentDialog().getTitle();
	}

	/** Closes the panel a test opened (the panels are the SDK's, they outlive a test's Activity). */
	public static void closePanel() {
		// The current dialog is cleared only after the looper runs.
		SupportPanelManager.getInstance().getCurrentDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(SupportPanelManager.getInstance().getCurrentDialog());
	}

	/** Opens the account settings (3001): the account centre web page, whose "return" goes down to the settings page. */
	public static AccountSetView openSettings(Context context) {
		SupportManager.getInstance().openFeature(context, 3001);
		shadowOf(Looper.getMainLooper()).idle();
		AccountDialog panel = (AccountDialog) SupportPanelManager.getInstance().getCurrentDialog();
		((AccountDialog.Callback) shadowOf(panel.webView.webView).getJavascriptInterface(AccountDialog.JS_NAME)).onReturn();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(panel.webView);
		return (AccountSetView) panel.currentPage();
	}

	private String url() {
		// The current panel page must be a FrameWebView, and its last loaded URL is what is
		// returned.
		return shadowOf(((FrameWebView) SupportPanelManager.getInstance().getCurrentDialog().currentPage()).webView).getLastLoadedUrl();
	}

	@Test
	public void loadsTheMenuForALoggedInPlayerAndFallsBackToItsCache() throws Exception {
		manager.initialize(activity);
		// Without an account, the menu is not loaded and an event with label=not login is
		// reported.
		assertTrue(events.get(events.size() - 1).contains("label=not login"));

		AccountInfo account = logIn(activity, "player31", "13800000031");
		loadMenu(activity);
		// The menu request carries the package name, the account token and the SDK version.
		assertTrue(server.requests.contains("/plugin/data?name=assistant&comeFrom=9&package=" + activity.getPackageName()
				+ "&noTopView=1&oauth_token=" + account.token + "&game_id=&client_id=&sdkVersion=1.0.0&sdk_version=1.0.0"));
		assertEquals("true", answer(1001));
		// An id that is only an ad, or absent from the menu, gets no answer.
		assertNull(answer(1007)); // an ad is not a feature
		assertNull(answer(4242));

		// the server fails: the menu comes from the cache, and answers a feature asked for meanwhile
		manager.release();
		// After release the menu is gone, so a callback registered now is queued until the menu
		// loads.
		assertNull(answer(1001));
		final Object[] queued = new Object[1];
		manager.registerCallback(1001, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				queued[0] = msg.obj;
				return true;
			}
		});
		// An unreachable server root makes the load fail, so the menu has to come from the cache.
		ApiConfig.setServerRoot("http://127.0.0.1:1/");
		manager.initialize(activity);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return queued[0] != null;
			}
		});
		// The queued callback is answered from the cache, and a fresh registration then answers at
		// once.
		assertEquals("true", answer(1001));
	}

	@Test
	public void opensMenuItemsSpecialPagesAndTheForum() throws Exception {
		AccountInfo account = logIn(activity, "player32", "13800000032");
		loadMenu(activity);
		assertEquals("游戏礼包", open(1001));
		assertTrue(url().startsWith(server.root() + "gift/list?"));
		assertTrue(url().contains("oauth_token=" + account.token));
		// Opening a feature reports an assistant event that names that feature.
		assertTrue(events.get(events.size() - 1).startsWith("event/assi") && events.get(events.size() - 1).contains("acm_gift"));
		Dialog gift = ShadowDialog.getLatestDialog();
		assertEquals("客服中心", open(2003));
		// Opening another feature replaces the panel, so the earlier dialog is no longer showing.
		assertFalse(gift.isShowing());
		assertTrue(url().startsWith(server.root() + "kefu/ser?"));
		assertEquals("帐号设置", open(3001));
		assertTrue(url().startsWith(server.root() + "mycenter/main?"));
		assertTrue(SupportPanelManager.getInstance().getCurrentDialog() instanceof AccountDialog);

		// the forum: its web page without the forum app, the app when it is there
		assertEquals("游戏论坛", open(1002));
		assertTrue(url().startsWith(server.root() + "open_youxiquan/forum?"));
		BaseSupportPage forumPage = SupportPanelManager.getInstance().getCurrentDialog();
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.m4399.gamecenter";
		app.activityInfo.name = "ForumActivity";
		// Once an activity resolves the forum action in that package, the same feature starts that
		// activity instead of the web page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.m4399.gamecenter.action.FORUMS_DETAILS").setPackage("com.m4399.gamecenter"), app);
		manager.openFeature(activity, 1002);
		Intent forum = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.m4399.gamecenter.action.FORUMS_DETAILS", forum.getAction());
		assertEquals("com.m4399.gamecenter", forum.getPackage()); // the token goes to that app only
		assertEquals(12, forum.getIntExtra("forums_id", 0));
		assertEquals(account.token, forum.getStringExtra("access_token"));

		MenuItem blank = new MenuItem();
		blank.type = "SHOW_WEB";
		blank.data = new WebParams();
		((WebParams) blank.data).url = "https://";
		// A web item whose URL has no host is not shown, so the forum page stays the current
		// panel.
		SupportPanelManager.getInstance().showPage(activity, blank);
		assertSame(forumPage, SupportPanelManager.getInstance().getCurrentDialog());
		closePanel();
	}

	@Test
	public void aFailedPageReloadsAndBackGoesThroughItsHistory() throws Exception {
		logIn(activity, "player33", "13800000033");
		loadMenu(activity);
		open(1004);
		Dialog dialog = ShadowDialog.getLatestDialog();
		FrameWebView page = (FrameWebView) SupportPanelManager.getInstance().getCurrentDialog().currentPage();
		String url = url();
		SupportWebViewClient client = (SupportWebViewClient) shadowOf(page.webView).getWebViewClient();
		// The history is pushed by hand so that canGoBack and goBack have two entries to work on.
		shadowOf(page.webView).pushEntryToHistory(url);
		page.webView.loadUrl(url + "&page=2"); // the player follows a link, which fails
		shadowOf(page.webView).pushEntryToHistory(url + "&page=2");
		// Code -2 marks the followed link as failed, and the page shows its error view.
		client.onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED", url + "&page=2");
		assertEquals(View.VISIBLE, page.errorView.getVisibility());
		// Loading about:blank changes the last loaded URL, so the reload below has to load the
		// failed URL rather than the current one.
		page.webView.loadUrl("about:blank");
		page.reloadButton.performClick();
		assertEquals(View.GONE, page.errorView.getVisibility());
		assertEquals(url + "&page=2", url());

		// After the page finishes, back first steps through the web history: one goBack, and the
		// dialog stays open.
		client.onPageFinished(page.webView, url + "&page=2");
		assertTrue(SupportPanelManager.getInstance().getCurrentDialog().canGoBack());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
		assertFalse(SupportPanelManager.getInstance().getCurrentDialog().canGoBack());
		// With no history left, back closes the dialog and clears the current panel.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(SupportPanelManager.getInstance().getCurrentDialog());
	}
}
