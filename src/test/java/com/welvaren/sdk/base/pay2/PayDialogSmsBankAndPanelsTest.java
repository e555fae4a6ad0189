/*
 * Drives the pay dialog end to end under Robolectric against the test server, one flow per test.
 * The flows are SMS pay with its sent intent, the bank-transfer form, the remittance bill list,
 * coupon choice and reload, rotating notices, the help page with its dial action, and the Alipay
 * repair-package prompt. Each test logs a player in by token and sets server fields before opening
 * the dialog. It then reads the dialog through text dumps of its shown views and clicks views by
 * their text. The dialog is closed after every test, so the next one starts without a current
 * launcher.
 */
package com.welvaren.sdk.base.pay2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayResultListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.welvaren.sdk.base.pay2.PayDialogTest.click;
import static com.welvaren.sdk.base.pay2.PayDialogTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay dialog's SMS pay, bank transfer and bill list, coupons, notices, help and Alipay repair check. */
public class PayDialogSmsBankAndPanelsTest extends SdkTestBase {
	/**
	 * The last pay result as "code:msg", written by the listener passed to PayLauncher.pay.
	 */
	private String result;
	/**
	 * The open dialog's content, taken from PayLauncher.current right after pay.
	 */
	private PayContent content;

	/**
	 * Sets the session account; tests clear it with setAccount(null) to make server calls fail,
	 * then call this again to recover.
	 */
	private static void login(String token) {
		AccountInfo account = new AccountInfo();
		account.token = token;
		account.userName = "player1";
		ApiConfig.getInstance().setAccount(account);
	}

	/** Opens the dialog for the player (token) and waits for the channel groups. */
	private void open(String token, int amount) throws Exception {
		login(token);
		PayLauncher.pay(activity, new PayAmountInfo(amount, "cb"), new PayResultListener() {
			public void onPayResult(int code, String msg) {
				result = code + ":" + msg;
			}
		});
		// Read at once after pay: the content exists before the pay list arrives, and the wait
		// below ends when its first group appears.
		content = PayLauncher.current.content;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return content.getPayGroup(0) != null;
			}
		});
	}

	@After
	public void closeDialog() {
		PayLauncher.closeCurrent();
	}

	private void awaitText(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return texts(content.getView()).contains(text);
			}
		});
	}

	/**
	 * Presses a button of the latest AlertDialog, then runs the main looper so its handlers finish
	 * before the next assert.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsPayOrdersSendsTheSmsAndShowsTheOrder() throws Exception {
		// Both permissions are granted before opening, so no permission prompt interrupts the SMS
		// flow.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSubscriberId("460001234567890"); // China Mobile: SMS 34
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\"},{\"pay_type\":\"32\",\"pay_name\":\"短信充值\",\"money\":\"10\"},"
				+ "{\"pay_type\":\"34\",\"pay_name\":\"短信充值\",\"money\":\"10,20\"}]";
		open("t1", 0);
		assertEquals("财付通\n", texts(content.tabView.getView())); // not on the first open
		content.onBackPressed(); // the reminder
		press(DialogInterface.BUTTON_NEGATIVE); // 放弃充值
		assertEquals("202:", result);
		activity.getSharedPreferences("ssjjsysdkpay", 0).edit().clear().commit(); // the first open again
		activity.getSharedPreferences("ssjj_info_pay", 0).edit().clear().commit();
		open("t1", 0);
		content.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE); // 短信充值
		// Choosing 短信充值 in the reminder adds the SMS tab and opens its page.
		assertEquals("财付通\n短信充值\n", texts(content.tabView.getView()));
		PayRechargeView page = content.payListView.currentPage;
		assertTrue(page instanceof PayChannelView);
		// selectIndex(-1) clears the amount choice, so paying first asks for an amount.
		page.amountPicker.selectIndex(-1);
		click(page.getView(), "立即充值");
		assertEquals("请选择金额！", ShadowToast.getTextOfLatestToast());
		click(page.getView(), "20元");
		click(page.getView(), "立即充值");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您将使用短信充值20元，充值成功后您将收到运营商的回复短信。\n本次充值费用由示例手游从您的话费中代收。",
				shadowOf(confirm).getMessage());
		// Taken before confirming, this is the id that the order created by the confirm will get,
		// and the SMS text carries it.
		String id = server.nextOrderId();
		press(DialogInterface.BUTTON_POSITIVE);
		awaitText("正在发送短信...");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Address and text are joined with a space so that a single assert checks both.
		assertEquals("10658034 PAY" + id, sms.getDestinationAddress() + " " + sms.getText());
		// Sending the SMS's sent intent with RESULT_OK moves the page on to 短信发送成功.
		sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
		awaitText("短信发送成功...");
		awaitText("正在处理...(10)");
		content.onBackPressed(); // leaves the waiting: the order is taken as submitted
		String shown = texts(content.payListView.contentLayout);
		// The message argument prints the actual text when the prefix differs.
		assertTrue(shown, shown.startsWith("订单已提交\n收到扣费短信后，回复Y确认完成充值。\n订单号: " + id + "\n"));
		click(content.payListView.contentLayout, "返回充值");
		assertTrue(content.payListView.currentPage instanceof PayChannelView);
	}

	/** Fills the remittance form (bank from its dialog, time now) and submits it. */
	private static void submitRemittance(View page, PayInputView form, String phone) {
		form.amountInput.setText("100");
		click(page, "提交汇款信息"); // asks the bank
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(page, "提交汇款信息"); // asks the time
		press(DialogInterface.BUTTON_POSITIVE);
		form.nameInput.setText("张三");
		form.phoneInput.setText(phone);
		click(page, "提交汇款信息");
	}

	@Test
	public void bankTransferShowsTheBanksChecksTheFormAndSubmits() throws Exception {
		// Two banks come in extra; the page lists their names and card numbers once the official
		// account list is opened.
		server.payTypes = "[{\"pay_type\":\"104\",\"pay_name\":\"人工充值\",\"extra\":[{\"tag\":\"CCB\",\"name\":\"建设银行\",\"card\":\"6227 0001\","
				+ "\"icon\":\"\",\"address\":\"北京\"},{\"tag\":\"ICBC\",\"name\":\"工商银行\",\"card\":\"6222 0002\",\"icon\":\"\",\"address\":\"上海\"}]}]";
		open("t2", 0);
		View page = content.payListView.contentLayout;
		assertTrue(texts(page).endsWith("查看审核结果\n"));
		click(page, "查看官方银行账号");
		assertTrue(texts(page).endsWith("建设银行\n6227 0001\n工商银行\n6222 0002\n已汇款成功，下一步\n"));
		click(page, "已汇款成功，下一步");
		// The form belongs to the manual pay page attached to the scroll container, reached
		// through a cast to ManualPayView.
		PayInputView form = ((ManualPayView) content.payListView.scrollContainer.attachedPage).manualEditView;
		assertTrue(texts(page).contains("汇款数额\n\n汇款银行\n  \n汇款日期\n  \n汇款人姓名\n\n汇款人手机\n"));
		// A ten-digit number starting with 2 is refused by the form's phone check.
		submitRemittance(page, form, "2380013800");
		assertEquals("手机号格式不对", form.phoneInput.editText.getError());
		form.phoneInput.setText("13800138000");
		ApiConfig.getInstance().setAccount(null); // the session ended: the server refuses
		click(page, "提交汇款信息");
		awaitText("汇款信息提交失败\n请先登录\n返回充值\n");
		click(page, "返回充值"); // the form again
		login("t2");
		submitRemittance(page, form, "13800138000");
		awaitText("您的汇款信息已提交\n请耐心等待审核\n返回游戏\n");
		// The regex needs pay_bank, pay_time and pay_type in that order within the last request.
		assertTrue(server.requests.get(server.requests.size() - 1).matches(".*pay_bank=ICBC&pay_time=.*&pay_type=104.*"));
		click(page, "返回游戏");
		// Leaving through 返回游戏 reports 200 with the second line of the success text.
		assertEquals("200:请耐心等待审核", result);
	}

	@Test
	public void billListShowsTheErrorTheEmptyTextAndEachStatus() throws Exception {
		// The type has no extra, since only the bill query part of the page is used here.
		server.payTypes = "[{\"pay_type\":\"104\",\"pay_name\":\"人工充值\"}]";
		open("t3", 0);
		// With no session the list request fails, and its error text shows in the bill area.
		ApiConfig.getInstance().setAccount(null);
		click(content.payListView.contentLayout, "查看审核结果");
		awaitText("获取列表失败，请稍后重试。");
		login("t3");
		Thread.sleep(1500); // the list is fetched at most every 1.5 s
		click(content.payListView.contentLayout, "汇款查询");
		awaitText("您最近无汇款记录...");
		// Three remittances are made: one reviewed with status 1, one with status -1 and a note,
		// and one left unreviewed. The list shows them newest first, and only the failed one shows
		// its note.
		String passed = server.remit("t3", "100", "CCB", "2026-01-02 10:00:00");
		server.reviewRemittance(passed, 1, "");
		String failed = server.remit("t3", "50", "ICBC", "2026-01-03 11:00:00");
		server.reviewRemittance(failed, -1, "未收到汇款");
		String pending = server.remit("t3", "8.5", "CMB", "2026-01-04 12:00:00");
		Thread.sleep(1500);
		click(content.payListView.contentLayout, "汇款查询");
		// The bill view puts a ListView as its first child once rows arrive, so the wait checks
		// that child's type.
		final ViewGroup bills = (ViewGroup) ((ManualPayView) content.payListView.scrollContainer.attachedPage).bankListView.getView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bills.getChildAt(0) instanceof ListView;
			}
		});
		ListView list = (ListView) bills.getChildAt(0);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is rendered through the adapter, so every row is read whether or not the
			// ListView has laid it out.
			rows.append(texts(list.getAdapter().getView(i, null, list)));
		}
		assertEquals("2026-01-04 12:00:00\n订单号：\n" + pending + "\n状态：审核中\n金额：8.5元\n"
				+ "2026-01-03 11:00:00\n订单号：\n" + failed + "\n状态：审核失败\n金额：50元\n备注：未收到汇款\n"
				+ "2026-01-02 10:00:00\n订单号：\n" + passed + "\n状态：审核通过\n金额：100元\n", rows.toString());
	}

	/** The first shown view of the class under the view, or null. */
	static <T extends View> T find(View view, Class<T> type) {
		// A view that is not VISIBLE is skipped together with its children, so views on hidden
		// pages are not returned.
		if (view.getVisibility() == View.VISIBLE && type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void couponsArePolledChosenDeductedUsedAndReloaded() throws Exception {
		// C10 takes 10 off an order of at least 50 and C5 takes 5 off one of at least 20, matching
		// the 满50减10 and 满20减5 texts asserted later.
		server.giveCoupon("t4", "C10", 10, 50);
		server.giveCoupon("t4", "C5", 5, 20);
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\",\"money\":\"10,20,50\"}]";
		open("t4", 0);
		final PayRechargeView page = content.payListView.currentPage;
		awaitText("可用代金券\n \n2张\n");
		assertTrue(texts(page.getView()).endsWith("可用代金券\n \n2张\n立即充值\n")); // no coupon block before a pick
		// Loading the coupons also notifies the game, which shows up in events as
		// assistant/onGetCoupons.
		assertTrue(events.toString(), events.toString().contains("assistant/onGetCoupons"));
		// At 10 yuan neither coupon's minimum is met, so zero coupons are usable.
		click(page.getView(), "10元");
		assertTrue(texts(page.getView()).contains("可用代金券\n \n0张\n"));
		page.couponView.getView().performClick();
		assertTrue(texts(content.getView()).contains("无可用代金券\n"));
		content.onBackPressed();
		// At 50 both coupons qualify, and item 0 of the list is C10.
		click(page.getView(), "50元");
		page.couponView.getView().performClick();
		ListView list = find(content.getView(), ListView.class);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("满50减10\n使用范围：全部游戏\n有效时间："));
		list.performItemClick(null, 0, 0);
		// 50 - 10 = 40 is left to pay, and the chosen coupon's text follows the button.
		assertTrue(texts(page.getView()).contains("已抵用10元\n还需支付：40 元\n立即充值\n满50减10\n使用范围：全部游戏\n有效时间："));
		click(page.getView(), "立即充值");
		WebView web = PayDialogTest.web(content.getView());
		// The web order keeps the full 50 in pay_money, and the coupon is sent in separate fields.
		assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*pay_money=50&pay_type=43&sub_type=&select_money=10&use_coupon=1&.*"));
		PayDialogTest.follow(web); // the order: not paid
		server.couponBusy = true; // the next query fails while the panel is open
		click(content.payListView.contentLayout, "返回充值");
		content.tabView.couponButton.performClick(); // "正在全力加载..." till the query ends
		assertTrue(content.isLoadingShown()); // the wait below ends with the failed answer, not before it
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !content.isLoadingShown();
			}
		});
		assertTrue(texts(content.getView()).contains("获取代金券数据失败\n您可以切换网络试试\n重新获取\n"));
		server.couponBusy = false;
		Thread.sleep(100); // the client reuses an answer for 100 ms
		click(content.getView(), "重新获取");
		// The same ListView found earlier is shown again, so its count can be awaited directly.
		final ListView coupons = list;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return coupons.isShown() && coupons.getAdapter().getCount() == 1;
			}
		});
		assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("满20减5\n")); // C10 was spent on the order
	}

	@Test
	public void noticesOfTheGroupRotateAndOpenTheirPageOrMessage() throws Exception {
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\"},{\"pay_type\":\"30\",\"pay_name\":\"充值卡\"}]";
		// There are four notices: one for type 43 with a page, one for type 0 with a message only,
		// which shows under both groups, one for type 30 with a title and a message, and one for
		// 43 with no title.
		server.notices = "[{\"pay_type\":\"43\",\"title\":\"财付通九折\",\"url\":\"" + server.root() + "notice\"},{\"pay_type\":\"0\",\"msg\":\"今晚维护\"},"
				+ "{\"pay_type\":\"30\",\"title\":\"联通卡提示\",\"msg\":\"联通卡暂停\"},{\"pay_type\":\"43\",\"url\":\"x\"}]";
		open("t5", 0);
		// The first child of the options container is the notice line.
		final TextView tip = (TextView) content.payListView.optionsContainer.getChildAt(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the notices are asked for 200 ms after the list
				return tip.isShown() && "财付通九折".equals("" + tip.getText());
			}
		});
		Thread.sleep(200); // the notices are asked twice; the later answer restarts the rotation: let it come before the clock moves
		shadowOf(Looper.getMainLooper()).idle();
		// A notice with a url opens that page in the dialog's web view.
		tip.performClick();
		WebView web = PayDialogTest.web(content.getView());
		assertEquals(server.root() + "notice", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.root() + "service/pay/order/show?native=1&result=2");
		assertEquals("充值提示\n返回充值\n", texts(content.payListView.contentLayout)); // a result without tip
		// After 5 s the rotation moves on to the next notice shown for this group, the
		// message-only one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("今晚维护", tip.getText());
		tip.performClick();
		assertEquals("通知 今晚维护", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + " "
				+ shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// Switching to 充值卡 keeps the current text until the next 5 s step, which then shows the
		// type-30 notice.
		click(content.tabView.getView(), "充值卡");
		assertEquals("今晚维护", tip.getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("联通卡提示", tip.getText());
		server.notices = "[]";
	}

	@Test
	public void helpListsTheQuestionsAndDialsTheServicePhone() throws Exception {
		// The service phone comes with the pay type and appears in the help page's header.
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\",\"service_phone\":\"400-123-4567\"}]";
		open("t6", 0);
		click(content.headerView.getView(), "充值帮助");
		assertEquals("充值帮助", content.headerView.getTitle());
		View help = find(content.getView(), TouchBlockLinearLayout.class);
		assertEquals("常见问题 （客服热线：400-123-4567）\n手机充值卡\n星辰一卡通\n人工充值\n", texts(help));
		click(help, "人工充值");
		assertTrue(texts(help).contains("人工充值\n1. 获取人工充值银行账号信息；"));
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM, clicking the header starts no activity; with the SIM ready, it dials the
		// number with its dashes removed.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		click(help, "常见问题 （客服热线：400-123-4567）");
		assertNull(shadowOf(activity).getNextStartedActivity()); // no SIM card, no call
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		click(help, "常见问题 （客服热线：400-123-4567）");
		assertEquals("tel:4001234567", "" + shadowOf(activity).getNextStartedActivity().getData());
		// Back closes the help page rather than the dialog.
		content.onBackPressed();
		assertFalse(content.isHelpShown());
	}

	@Test
	public void alipaySecurityCheckOffersTheRepairPackageAndWarnsOnMobileData() throws Exception {
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\"}]";
		open("t7", 0);
		View page = content.payListView.contentLayout;
		// With repairTips null the check finds no repair package and offers other pay methods
		// only.
		server.repairTips = null;
		content.payListView.new PayResultHandler("1").onPayResult(204, ""); // the Alipay SDK's answer
		assertEquals("安全检测\n正在检查支付宝插件安全状态...\n", texts(page));
		awaitText("充值提示\n使用其他充值方式\n"); // no repair package
		Thread.sleep(100); // the client reuses an answer for 100 ms
		server.repairTips = "修复支付宝安全插件";
		// A 2048-byte package is shown as 2.00KB (2048 / 1024).
		server.updateApk = new byte[2048];
		content.payListView.new PayResultHandler("1").onPayResult(204, "");
		awaitText("支付宝有更新\n修复支付宝安全插件\n2.00KB\n立即更新游戏\n其他充值方式\n");
		// An active LTE mobile connection makes the update button warn about data use before
		// starting anything.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		click(page, "立即更新游戏");
		View warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(warning).startsWith("流量消耗提醒\n"));
		assertTrue(texts(warning).endsWith("稍后更新\n立刻更新\n"));
		// 稍后更新 closes the warning and starts no activity.
		click(warning, "稍后更新");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		click(page, "立即更新游戏");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立刻更新");
		// 立刻更新 starts an activity on a URI ending in -repair.apk.
		assertTrue(("" + shadowOf(activity).getNextStartedActivity().getData()).endsWith("-repair.apk"));
		// 其他充值方式 returns to the channel page.
		click(page, "其他充值方式");
		assertTrue(content.payListView.currentPage instanceof PayContentView);
	}
}
