/*
 * Drives the pay dialog through its UI under Robolectric against the test server. It covers
 * loading and caching the pay-type list, giving up by back or by closing the login dialog, web
 * orders and their result page, card checks per type, coin balances, and SDK and app channels.
 * Tests set server.payTypes, open the dialog for player1, then read it through text dumps and
 * click by text. The static helpers texts, click, web and follow are shared with the SMS, bank and
 * panels test.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.page.SdkWebActivity;
import com.welvaren.sdk.example.GameExample;
import com.welvaren.sdk.pay.AppH5Pay;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayH5;
import com.welvaren.sdk.pay.PayResultListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayDialogTest extends SdkTestBase {
	/**
	 * The last pay result as "code:msg"; open resets it to null.
	 */
	private String result;
	private PayContent content;

	/** Opens the dialog for the amount, player1 logged in. */
	private void open(int amount) {
		AccountInfo account = new AccountInfo();
		account.token = "t1";
		account.userName = "player1";
		ApiConfig.getInstance().setAccount(account);
		result = null;
		PayLauncher.pay(activity, new PayAmountInfo(amount, "cb"), new PayResultListener() {
			public void onPayResult(int code, String msg) {
				result = code + ":" + msg;
			}
		});
		// The content is taken at once; its pay groups arrive later, which awaitGroups waits for.
		content = PayLauncher.current.content;
	}

	@After
	public void closeDialog() {
		PayLauncher.closeCurrent();
	}

	/**
	 * Waits until exactly count groups exist, with group count-1 present and group count absent;
	 * e.g. awaitGroups(3) passes when groups 0, 1 and 2 exist and 3 does not.
	 */
	private void awaitGroups(final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return content.getPayGroup(count - 1) != null && content.getPayGroup(count) == null;
			}
		});
	}

	/** The texts of the shown views under the view, one a line. */
	static String texts(View view) {
		// Hidden views and their subtrees add nothing, so the dump holds only what is on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// The descent stops at a TextView, which adds only its own text; since Button extends
			// TextView, button labels appear too.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Clicks the shown view under the view whose text is the text. */
	static boolean click(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// Clicks the first shown TextView, depth-first, whose text is exactly the text; it returns
		// false when none matches, so callers can assert that a tab exists.
		if (view instanceof TextView && text.equals("" + ((TextView) view).getText())) {
			view.performClick();
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (click(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void opensListsGroupsRemembersTheLastAndClosesOnBack() throws Exception {
		// Types 28 and 30 share the 充值卡 tab, so four types make three groups.
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\",\"money\":\"10,20,50\"},{\"pay_type\":\"28\",\"pay_name\":\"充值卡\",\"name\":\"移动\"},"
				+ "{\"pay_type\":\"30\",\"name\":\"联通\"},{\"pay_type\":\"96\",\"pay_name\":\"手游币\"}]";
		open(0);
		// Until the list arrives, the loading view shows.
		assertTrue(content.isLoadingShown());
		assertTrue(texts(content.getView()).contains("正在获取充值列表"));
		awaitGroups(3);
		assertFalse(content.isLoadingShown());
		assertEquals("财付通\n充值卡\n手游币\n", texts(content.tabView.getView()));
		assertEquals(0, content.tabView.selectedIndex);
		assertTrue(content.payListView.currentPage instanceof PayContentView);
		assertTrue(click(content.tabView.getView(), "手游币"));
		assertTrue(content.payListView.currentPage instanceof BalancePage);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back on the dialog gives up the pay with 202 and clears PayLauncher.current.
		dialog.onBackPressed();
		assertEquals("202:", result);
		assertFalse(dialog.isShowing());
		assertNull(PayLauncher.current);

		// A fifth type is added, so the cached three groups show first and the server's four
		// follow.
		server.payTypes = server.payTypes.replace("]", ",{\"pay_type\":\"65\",\"pay_name\":\"游币\"}]");
		open(0);
		assertFalse(content.isLoadingShown()); // the cached list at once, the last group selected again
		assertNull(content.getPayGroup(3));
		// Index 2 is 手游币, the group that was selected when the dialog last closed.
		assertEquals(2, content.tabView.selectedIndex);
		awaitGroups(4); // then the server's
		assertEquals("财付通\n充值卡\n手游币\n游币\n", texts(content.tabView.getView()));
		assertTrue(content.payListView.currentPage instanceof BalancePage);
		PayLauncher.closeCurrent();

		ApiConfig.getInstance().setAccount(null); // not logged in: the login dialog first; closing it gives up the pay
		PayLauncher.pay(activity, new PayAmountInfo(6, "cb"), new PayResultListener() {
			public void onPayResult(int code, String msg) {
				result = code + ":" + msg;
			}
		});
		// Reset after pay, so that only the outcome of dismissing the login dialog counts.
		result = null;
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("202:", result);
		assertNull(PayLauncher.current);
	}

	/** The dialog's web view, or null. */
	static WebView web(View view) {
		// Searches depth-first regardless of visibility, unlike texts and click.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = web(((ViewGroup) view).getChildAt(i));
			if (web != null) {
				return web;
			}
		}
		return null;
	}

	/** Loads the web view's page as the browser would, up to where its script sends the browser on. */
	static String follow(WebView web) throws Exception {
		// With "\\A" as the delimiter, next() returns the whole page in one token.
		String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		// The first location.href target in the page's script is handed to the WebViewClient as
		// the navigation it would receive.
		Matcher m = Pattern.compile("location.href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
		return m.group(1);
	}

	@Test
	public void webChannelChecksTheAmountOpensTheOrderAndShowsTheResult() throws Exception {
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\",\"money\":\"10,20,50\"}]";
		open(0);
		awaitGroups(1);
		PayContentView early = new PayContentView(activity); // an option set before any limit: no hint, no crash
		early.setPayOption(content.getPayGroup(0));
		assertEquals(View.GONE, early.rechargeHint.getView().getVisibility());
		PayRechargeView page = content.payListView.currentPage;
		// An amount of 0 is rejected; an empty amount with the picker unselected asks for a choice
		// instead.
		page.otherAmountInput.setText("0");
		click(page.getView(), "立即充值");
		assertEquals("请输入正确金额！", ShadowToast.getTextOfLatestToast());
		page.otherAmountInput.setText("");
		page.otherAmountInput.editText.requestFocus(); // unselects the picker
		click(page.getView(), "立即充值");
		assertEquals("请选择金额！", ShadowToast.getTextOfLatestToast());
		click(page.getView(), "20元");
		// The next order is marked paid before it exists, so its result page reads 已支付.
		server.markPaid(server.nextOrderId());
		click(page.getView(), "立即充值");
		assertTrue(content.isWebShown());
		assertEquals("财付通充值", content.headerView.getTitle());
		WebView web = web(content.getView());
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*pay_money=20&pay_type=43&.*callback_info=cb.*"));
		// Following the order page reaches the native result URL, which hides the web view and
		// shows the result.
		assertTrue(follow(web).contains("/pay/order/show?native=1"));
		assertFalse(content.isWebShown());
		// nextOrderId now names the order after this one, so minus one gives the id just used.
		String id = "" + (Integer.parseInt(server.nextOrderId()) - 1);
		assertEquals("订单号已提交\n订单号：" + id + "\n已支付\n返回游戏\n", texts(content.payListView.contentLayout));
		click(content.payListView.contentLayout, "返回游戏");
		// 返回游戏 reports 200 with the result text and closes the dialog.
		assertEquals("200:订单号：" + id + "\n已支付", result);
		assertNull(PayLauncher.current);
	}

	@Test
	public void phoneCardsAreCheckedByTypeThenOrdered() throws Exception {
		// Types 28, 30 and 41 share the 充值卡 group and are chosen by carrier name; 31 and 20 each
		// have a group of their own, making three groups in all.
		server.payTypes = "[{\"pay_type\":\"28\",\"pay_name\":\"充值卡\",\"name\":\"移动\",\"money\":\"10,30\"},{\"pay_type\":\"30\",\"name\":\"联通\",\"money\":\"30\"},"
				+ "{\"pay_type\":\"41\",\"name\":\"电信\",\"money\":\"30\"},{\"pay_type\":\"31\",\"pay_name\":\"手机卡\",\"money\":\"30\"},{\"pay_type\":\"20\",\"pay_name\":\"一卡通\",\"money\":\"30\"}]";
		open(0);
		awaitGroups(3);
		// type, where to click, the longest card number and password the type takes
		String[][] cards = { { "28", "移动", "12345678901234567", "123456789012345678" }, { "30", "联通", "123456789012345", "1234567890123456789" },
				{ "41", "电信", "1234567890123456789", "123456789012345678" }, { "31", "手机卡", "1234567890123456789", "1234567890123456789" },
				{ "20", "一卡通", "1234567890123456", "1234567890123456" } };
		for (String[] card : cards) {
			// For each type the test tries an empty number, a number one digit too long, and a
			// password one digit too long, then the valid pair, which opens the web order.
			assertTrue(click(content.getView(), card[1]));
			PayRechargeView page = content.payListView.currentPage;
			page.cardNumberInput.setText("");
			click(page.getView(), "立即充值");
			assertEquals("请输入充值卡号", page.cardNumberInput.editText.getError());
			page.cardNumberInput.setText(card[2] + "1");
			page.cardPwdInput.setText(card[3]);
			click(page.getView(), "立即充值");
			assertEquals(card[0], "充值卡号错误", page.cardNumberInput.editText.getError());
			page.cardNumberInput.setText(card[2]);
			page.cardPwdInput.setText(card[3] + "1");
			click(page.getView(), "立即充值");
			assertEquals(card[0], "充值卡密码错误", page.cardPwdInput.editText.getError());
			page.cardPwdInput.setText(card[3]);
			click(page.getView(), "立即充值");
			assertTrue(content.isWebShown());
			WebView web = web(content.getView());
			String url = shadowOf(web).getLastLoadedUrl();
			// sub_type carries number|password, with the bar either escaped as %7C or left as is.
			assertTrue(url, url.matches(".*pay_money=30&pay_type=" + card[0] + "&sub_type=" + card[2] + "(%7C|\\|)" + card[3] + "&.*"));
			// The page is reported as finished before back is pressed, and back is expected to be
			// handled inside the dialog.
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			assertTrue(content.onBackPressed());
		}
	}

	private void awaitText(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return texts(content.getView()).contains(text);
			}
		});
	}

	@Test
	public void coinBalancesLoadAndPayWhenEnough() throws Exception {
		server.payTypes = "[{\"pay_type\":\"96\",\"pay_name\":\"手游币\"},{\"pay_type\":\"110\",\"pay_name\":\"游戏盒\"},{\"pay_type\":\"65\",\"pay_name\":\"游币\"}]";
		// A balance of 5 cannot cover the 6 yuan order, so the pay button reads 游币余额不足 and is
		// disabled.
		server.setBalance("t1", 5);
		open(6);
		awaitText("游币余额：5   (等值于5元)");
		PayRechargeView page = content.payListView.currentPage;
		assertEquals("游币余额不足", ((TextView) page.payButton.getView()).getText());
		assertFalse(page.payButton.getView().isEnabled());
		server.setBalance("t1", 50);
		// Types 110 and 65 both show the same server balance of 50.
		click(content.getView(), "游戏盒");
		awaitText("游戏盒游币余额：50   (等值于50元)");
		click(content.getView(), "游币");
		awaitText("游币余额：50");
		page = content.payListView.currentPage;
		assertTrue(page.payButton.getView().isEnabled());
		click(page.getView(), "立即充值");
		assertTrue(content.isWebShown());
		// With enough coins, the order opens in the web view with pay_type 65 and the amount 6.
		assertTrue(shadowOf(web(content.getView())).getLastLoadedUrl().matches(".*pay_money=6&pay_type=65&.*"));
	}

	/** Makes the app (package) present, opening links of the scheme. */
	private void install(String app, String scheme) {
		// Installs a bare PackageInfo and resolves the scheme's intents to an activity named
		// app.Open in that package, which lets the pay flow find the app.
		PackageInfo info = new PackageInfo();
		info.packageName = app;
		shadowOf(activity.getPackageManager()).installPackage(info);
		ResolveInfo open = new ResolveInfo();
		open.activityInfo = new ActivityInfo();
		open.activityInfo.packageName = app;
		open.activityInfo.name = app + ".Open";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent().setData(Uri.parse(scheme)), open);
	}

	/** Pays on the group's page (after the last step's timed tips); returns once the order came back. */
	private void pay(String group) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		click(content.getView(), group);
		click(content.payListView.currentPage.getView(), "立即充值");
		// The wait ends once 正在生成订单... leaves the dialog, whether the order succeeded or failed.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !texts(content.getView()).contains("正在生成订单...");
			}
		});
	}

	/** Follows the H5 pay page to the pay app, and comes back to the game. */
	private void payInApp(Class holder) throws Exception {
		// Reads the holder's static instance and the PayH5 webView field by reflection; the holder
		// is AppH5Pay or PayH5.
		Field instance = holder.getDeclaredField("instance");
		instance.setAccessible(true);
		Field web = PayH5.class.getDeclaredField("webView");
		web.setAccessible(true);
		follow((WebView) web.get(instance.get(null)));
		// Consumes the intent that opened the pay app, so later getNextStartedActivity calls see
		// only newer intents.
		shadowOf(activity).getNextStartedActivity();
		// Pausing and then resuming through the activity's own Instrumentation acts as leaving for
		// the app and coming back, after which the dialog shows the result in its web view.
		Field instrumentation = Activity.class.getDeclaredField("mInstrumentation");
		instrumentation.setAccessible(true);
		((Instrumentation) instrumentation.get(activity)).callActivityOnPause(activity);
		((Instrumentation) instrumentation.get(activity)).callActivityOnResume(activity);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return content.isWebShown();
			}
		});
	}

	@Test
	public void sdkChannelsPayAndShowWhatCameBack() throws Exception {
		server.payTypes = "[{\"pay_type\":\"87\",\"pay_name\":\"微信\"},{\"pay_type\":\"101\",\"pay_name\":\"QQ钱包\"},"
				+ "{\"pay_type\":\"81\",\"pay_name\":\"银联\"},{\"pay_type\":\"520\",\"pay_name\":\"支付宝SDK\"}]";
		open(6);
		awaitGroups(4); // no Alipay SDK: 520 is paid on Alipay's H5 page (29)
		assertEquals("微信 推荐\nQQ钱包\n银联\n支付宝\n", texts(content.tabView.getView()));
		// With -2 the pay ends as a cancel that keeps the page, and with 0 it reaches the success
		// page; the finally block puts -2 back.
		WXAPIFactory.payAnswer = -2;
		pay("微信 推荐");
		// Building the entry activity from the started intent delivers the WeChat answer to the
		// dialog.
		Robolectric.buildActivity(GameExample.WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		assertFalse(content.payListView.isResultShowing()); // 202: cancelled, the page stays
		WXAPIFactory.payAnswer = 0;
		try {
			pay("微信 推荐");
			Robolectric.buildActivity(GameExample.WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		} finally {
			WXAPIFactory.payAnswer = -2;
		}
		String id = "" + (Integer.parseInt(server.nextOrderId()) - 1);
		assertEquals("充值成功\nwx" + id + "\n返回游戏\n", texts(content.payListView.contentLayout));

		pay("QQ钱包");
		// Without QQ installed the pay only shows a toast; after install the same pay opens the H5
		// page.
		assertEquals("您未安装QQ，请安装QQ，或使用其他方式充值。", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mobileqq", "mqqapi://");
		pay("QQ钱包");
		payInApp(AppH5Pay.class);
		assertEquals("QQ钱包-支付结果", content.headerView.getTitle());
		id = "" + (Integer.parseInt(server.nextOrderId()) - 1);
		// The result page loads ApiConfig.queryOrderUrl with the order id.
		assertEquals(ApiConfig.queryOrderUrl + "?orderId=" + id, shadowOf(web(content.getView())).getLastLoadedUrl());
		content.hideWeb();

		pay("支付宝");
		Intent alipay = shadowOf(activity).getNextStartedActivity();
		// Alipay's H5 pay opens in SdkWebActivity with pay_type=29 in its url.
		assertEquals(SdkWebActivity.class.getName(), alipay.getComponent().getClassName());
		assertTrue(alipay.getStringExtra("url").contains("pay_type=29&"));
		pay("银联");
		assertEquals("充值失败\n银联SDK不可用，请使用其他方式充值\n返回充值\n", texts(content.payListView.contentLayout));

		// Closing after the failure reports the last result: 201 with the failure text.
		PayLauncher.closeCurrent();
		assertEquals("201:银联SDK不可用，请使用其他方式充值", result);
		// Type 70, with WeChat installed, goes through the PayH5 page.
		server.payTypes = "[{\"pay_type\":\"70\",\"pay_name\":\"微信\"}]";
		install("com.tencent.mm", "weixin://");
		open(6);
		awaitGroups(1);
		pay("微信 推荐");
		payInApp(PayH5.class);
		assertEquals("微信-支付结果", content.headerView.getTitle());
	}
}
