package com.welvaren.sdk.pay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.ifs.pay.OrderCallback;
import com.welvaren.sdk.base.ifs.pay.PayModelImpl;
import com.welvaren.sdk.base.ifs.pay.PayResultCallback;
import com.welvaren.sdk.base.ifs.pay.PaySDK;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.page.SdkWebActivity;
import com.welvaren.sdk.example.GameExample;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

public class PaySDKTest extends SdkTestBase {
	/**
	 * This is the answer that both an H5 load error and an H5 timeout are expected to give.
	 */
	private static final String NET_ERROR = "201:网络异常，请在网络良好环境下重试";
	private final PaySDK sdk = new PaySDK();

	/** Records the one answer of a pay. */
	static class Result implements PayResultCallback, OrderCallback {
		/**
		 * The field is volatile so that an answer written on another thread is seen by the polling
		 * in await.
		 */
		volatile String value;

		public void onPayResult(int code, String msg) {
			value = code + ":" + msg;
		}

		public void onSuccess(String result) {
			value = result;
		}

		public void onFailure(int code, String msg) {
			value = code + ":" + msg;
		}

		/**
		 * Polls until any callback has written a value. A later answer would overwrite it.
		 */
		String await() throws Exception {
			SdkTestBase.await(new Callable<Boolean>() {
				public Boolean call() {
					return value != null;
				}
			});
			return value;
		}
	}

	/** An order of the server stand-in, as the game gets it. */
	private String order(int type) throws Exception {
		Result r = new Result();
		// The order is for amount 6 with callback data "cb". The answer is the order JSON as text
		// on success, or code:msg on failure.
		new PayModelImpl().createOrder(activity, type, 6, "cb", r);
		return r.await();
	}

	private static WebView webView(PayH5 h5) throws Exception {
		// The WebView is a private field of PayH5, so it is read through reflection.
		Field f = PayH5.class.getDeclaredField("webView");
		f.setAccessible(true);
		return (WebView) f.get(h5);
	}

	/** Loads the pay page as the hidden WebView would, up to where its script sends the browser on. */
	private String followPage(WebView web) throws Exception {
		// With \A as the delimiter, Scanner returns the whole response as one token.
		String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		// The first location.href target in the page is taken as the URL the script would navigate
		// to.
		Matcher m = Pattern.compile("location.href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		// This is the call the WebView makes on navigation. For an app scheme, the SDK starts an
		// activity from it, which the tests then read back.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
		return m.group(1);
	}

	@Test
	public void sdkAndAppEnabledFromWhatIsPresent() {
		assertTrue(sdk.isSDKEnable(87));
		assertFalse(sdk.isSDKEnable(520));
		assertFalse(sdk.isSDKEnable(86));
		assertTrue(sdk.isSDKEnable(70));
		assertFalse(sdk.isAppEnable(activity, 70));
		assertFalse(sdk.isAppEnable(activity, 101));
		assertTrue(sdk.isAppEnable(activity, 96));
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wx);
		assertFalse(sdk.isAppEnable(activity, 87));
		ResolveInfo weixin = new ResolveInfo();
		weixin.activityInfo = new ActivityInfo();
		weixin.activityInfo.packageName = "com.tencent.mm";
		weixin.activityInfo.name = "com.tencent.mm.Open";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent().setData(Uri.parse("weixin://")), weixin);
		assertTrue(sdk.isAppEnable(activity, 87));
	}

	private String wechatPay(String order) throws Exception {
		Result r = new Result();
		sdk.openPaySDK(87, order, r);
		Robolectric.buildActivity(GameExample.WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		return r.await();
	}

	@Test
	public void wechatSdkPayCancelledPaidOrRefused() throws Exception {
		assertEquals("202:", wechatPay(order(87)));
		WXAPIFactory.payAnswer = 0;
		try {
			JSONObject order = new JSONObject(order(87));
			assertEquals("200:wx" + order.getString("order_id"), wechatPay(order.toString()));
		} finally {
			WXAPIFactory.payAnswer = -2;
		}
		Result refused = new Result();
		// An order JSON that carries an error is refused at once: the code comes before ")" and
		// the message after a newline.
		sdk.openPaySDK(87, "{\"code\":5,\"msg\":\"订单已关闭\"}", refused);
		assertEquals("201:5)\n订单已关闭", refused.value);
	}

	@Test
	public void wechatH5StartsWeChatAndReportsOnResume() throws Exception {
		JSONObject order = new JSONObject(order(70));
		Result r = new Result();
		sdk.openPayH5(70, order.toString(), r);
		// PayH5.instance holds the page of the pay that was just opened.
		WebView web = webView(PayH5.instance);
		assertEquals(order.getString("pay_url"), shadowOf(web).getLastLoadedUrl());
		String weixin = followPage(web);
		assertTrue(weixin.startsWith("weixin://"));
		assertEquals(weixin, shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(Looper.getMainLooper()).idle();
		// Starting WeChat gives no answer yet. The result comes only from onResume, and it is
		// built from queryOrderUrl and the order id.
		assertNull(r.value);
		sdk.onResume();
		assertEquals("200:" + ApiConfig.queryOrderUrl + "?orderId=" + order.getString("order_id"), r.await());
	}

	@Test
	public void wechatH5EndsOnLoadErrorTimeoutOrBadOrder() throws Exception {
		Result error = new Result();
		sdk.openPayH5(70, order(70), error);
		WebView web = webView(PayH5.instance);
		// A load error on the page, here code -2, ends the pay with NET_ERROR.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", shadowOf(web).getLastLoadedUrl());
		assertEquals(NET_ERROR, error.await());
		Result timeout = new Result();
		sdk.openPayH5(70, order(70), timeout);
		// Idling 16 seconds of main looper time lets the H5 timeout fire, so that timeout is
		// shorter than 16 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals(NET_ERROR, timeout.value);
		Result bad = new Result();
		// Text that is not JSON is refused at once with the bad-order message.
		sdk.openPayH5(70, "{", bad);
		assertEquals("201:订单数据不正确", bad.value);
	}

	@Test
	public void qqWalletAlipayAndUnionPayEndInAResult() throws Exception {
		Result qq = new Result();
		sdk.openPayH5(101, order(101), qq);
		assertTrue(followPage(webView(AppH5Pay.instance)).startsWith("mqqapi://"));
		shadowOf(Looper.getMainLooper()).idle();
		sdk.onResume();
		assertTrue(qq.await().startsWith("200:"));
		Result alipay = new Result();
		sdk.openPaySDK(520, order(520), alipay);
		// Without the Alipay and UnionPay SDKs present, pay types 520 and 81 answer 201 at once.
		assertEquals("201:支付宝SDK不可用，请使用其他方式充值", alipay.value);
		Result unionPay = new Result();
		sdk.openPaySDK(81, order(81), unionPay);
		assertEquals("201:银联SDK不可用，请使用其他方式充值", unionPay.value);
	}

	@Test
	public void payWebWithRefererAndDelayedPayActivity() throws Exception {
		Result r = new Result();
		// With the last flag true, the referer is sent as a Referer header on the first load, as
		// the assertions below check.
		sdk.openPayWeb(server.root() + "pay/web", "https://game.example/", true, r);
		ActivityController<SdkWebActivity> page =
				Robolectric.buildActivity(SdkWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		WebView web = (WebView) shadowOf(page.get()).getContentView();
		assertEquals(server.root() + "pay/web", shadowOf(web).getLastLoadedUrl());
		assertEquals("https://game.example/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
		// Destroying the page without a result counts as a cancel and answers 202.
		page.pause().stop().destroy();
		assertEquals("202:", r.value);
		Intent pay = new Intent(Intent.ACTION_VIEW, Uri.parse("upwrp://pay"));
		// The start is deferred: nothing starts at once, and the same intent is started after 200
		// ms of main looper time.
		sdk.openPayActivity(pay);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(pay, shadowOf(activity).getNextStartedActivity());
	}
}
