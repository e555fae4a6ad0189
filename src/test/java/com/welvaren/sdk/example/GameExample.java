package com.welvaren.sdk.example;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.core.ResultCallback;
import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.welvaren.net.WelvarenVersionUpdateListener;
import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.ifs.pay.OrderCallback;
import com.welvaren.sdk.base.ifs.pay.PayModelImpl;
import com.welvaren.sdk.base.ifs.pay.PayResultCallback;
import com.welvaren.sdk.base.ifs.pay.PaySDK;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.pay2.PayLauncher;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayResultListener;
import com.welvaren.sdk.pay.PayWXCallbackHandler;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.SupportPanelManager;
import com.welvaren.sdk.base.update.UpdateManager;
import com.welvaren.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.file.Files;

/**
 * What a game does with the SDK, run under Robolectric:
 * mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/**
	 * One session in order. Later steps depend on earlier ones: the assistant needs the logged-in
	 * player, and WeChat pay uses the order made first.
	 */
	@Test
	public void run() throws Exception {
		StandInServer server = new StandInServer();
		server.forbidTime = SdkTestBase.forbidTimeAwayFromNow(); // this game is played inside the allowed hours
		ApiConfig.setServerRoot(server.root());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		WelvarenSDK.getInstance().init(game, new WelvarenSDK.SdkListener() {
			@Override
			public void onChanged(String module, String event, Bundle data) {
				System.out.println("game <- " + module + "/" + event + " " + data);
			}
		});
		System.out.println("SDK " + WelvarenSDK.SDK_VERSION + " started with " + WelvarenSDK.getInstance().getContext());

		final String[] done = new String[1];
		new PayModelImpl().createOrder(game, 87, 6, "game-data", new OrderCallback() {
			public void onSuccess(String result) {
				done[0] = "order: " + result;
			}

			public void onFailure(int code, String msg) {
				done[0] = "order failed: " + code + " " + msg;
			}
		});
		// waitFor doesn't fail when nothing answers. A failed order would break the substring at
		// the WeChat pay step.
		waitFor(done);

		// a player logs in: the login dialog opens, the player types the phone, gets the code, types it and submits
		server.addAccount("player1", "13800138000");
		final String[] login = new String[1];
		com.welvaren.sdk.support.callback.ResultCallback loggedIn = new com.welvaren.sdk.support.callback.ResultCallback() {
			public void onStart() {
			}

			public void onResult(Object result) {
				login[0] = "logged in as " + ((AccountInfo) result).userName + ", token " + ((AccountInfo) result).token;
			}
		};
		LoginManager.getInstance().requestLogin(game, 0, loggedIn);
		ShadowLooper.idleMainLooper();
		View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) ((ViewGroup) page.findViewById(43597)).getChildAt(1)).setText("13800138000");
		// Views are found by the ids the login page gives them. In each row, child 1 is the input
		// and child 2 the get-code button.
		TextView getCode = (TextView) ((ViewGroup) page.findViewById(43598)).getChildAt(2);
		getCode.performClick();
		// Waits up to about 5 s for the countdown text, which shows the code was requested, before
		// typing in the code the server issued for this phone.
		for (int i = 0; i < 500 && !getCode.getText().toString().endsWith("秒后可重新获取"); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		((EditText) ((ViewGroup) page.findViewById(43598)).getChildAt(1)).setText(server.smsCode("13800138000"));
		page.findViewById(43600).performClick();
		waitFor(login);

		// the next start: the login dialog lists the saved account and logs it in when its countdown ends
		ApiConfig.getInstance().setAccount(null);
		// With no current account, the next requestLogin behaves like a fresh start with a saved
		// account.
		login[0] = null;
		LoginManager.getInstance().requestLogin(game, 0, loggedIn);
		// Idling 3 seconds lets the saved account's countdown run out, so it logs in without a
		// click.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		waitFor(login);

		// the assistant: its menu loads for the logged-in player, then a feature opens in its panel
		final String[] assistant = new String[1];
		SupportManager.getInstance().initialize(game);
		SupportManager.getInstance().registerCallback(1001, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				assistant[0] = "assistant menu loaded, item 1001: " + msg.obj;
				return true;
			}
		});
		// The menu load answers through the callback registered for item 1001.
		waitFor(assistant);
		SupportManager.getInstance().openFeature(game, 1001);
		System.out.println("assistant opened: " + SupportPanelManager.getInstance().getCurrentDialog().getTitle());
		SupportPanelManager.getInstance().getCurrentDialog().dismiss();

		// WeChat pay of that order: WeChat answers by starting the game's WXPayEntryActivity
		final String[] paid = new String[1];
		new PaySDK().openPaySDK(87, done[0].substring("order: ".length()), new PayResultCallback() {
			public void onPayResult(int code, String msg) {
				paid[0] = "WeChat pay: " + code + " " + msg;
			}
		});
		// The SDK's started Intent is handed to the callback Activity, as WeChat would start it.
		Robolectric.buildActivity(WXPayEntryActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup();
		waitFor(paid);

		// the pay dialog for 6 yuan lists the server's channel groups (on a China Mobile phone, SMS pay too, but not the first time)
		Shadows.shadowOf(game.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
		Shadows.shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		// The SMS channel has a fixed amount of 10 yuan.
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\"},{\"pay_type\":\"96\",\"pay_name\":\"手游币\"},"
				+ "{\"pay_type\":\"34\",\"pay_name\":\"短信充值\",\"money\":\"10\"}]";
		final String[] payResult = new String[1];
		PayLauncher.pay(game, new PayAmountInfo(6, "game-data"), new PayResultListener() {
			public void onPayResult(int code, String msg) {
				payResult[0] = "pay dialog closed: " + code + " " + msg;
			}
		});
		// The pay dialog must already be the latest dialog when pay returns.
		Dialog payDialog = ShadowDialog.getLatestDialog();
		System.out.println("pay dialog shows: " + texts(show(payDialog, "手游币").getRootView()));

		// the player leaves it with the back key, takes the SMS pay it then offers, and pays 10 yuan by SMS
		payDialog.onBackPressed();
		// The alert shown after the back key offers SMS pay.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 短信充值
		show(payDialog, "选择支付金额"); // the SMS page: 10 yuan
		show(payDialog, "立即充值").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即充值
		show(payDialog, "正在发送短信...");
		ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		System.out.println("SMS \"" + sms.getText() + "\" sent to " + sms.getDestinationAddress());
		sms.getSentIntent().send(game, Activity.RESULT_OK, null); // the phone sent it
		// The SMS was reported sent, so the dialog counts down while the order is processed.
		show(payDialog, "正在处理...(10)");
		payDialog.onBackPressed(); // the player stops waiting: the order is taken as submitted
		System.out.println("pay dialog shows: " + texts(show(payDialog, "订单已提交").getRootView()));
		payDialog.onBackPressed();
		waitFor(payResult);

		server.updateVersion = "2.0"; // the server's newest version is the game's installed APK
		server.updateApk = Files.readAllBytes(new File(game.getApplicationInfo().sourceDir).toPath());
		final String[] update = new String[1];
		UpdateManager.getInstance().checkUpdate(game, new WelvarenVersionUpdateListener() {
			public void onNetWorkError() {
				update[0] = "update: network error";
			}

			public void onCheckVersionFailure() {
				update[0] = "update: check failed";
			}

			public void onNotNewVersion() {
				update[0] = "update: no newer version";
			}
		});
		waitFor(update);

		final String[] rules = new String[1];
		RealNameConfigManager.getInstance().init(game, new ResultCallback() {
			public void onStart() {
			}

			public void onResult(Object initialization) {
				rules[0] = "real-name rules loaded, initialization " + initialization;
			}

			public void onError(String msg) {
				rules[0] = "real-name rules failed: " + msg;
			}

			public void onCancel() {
			}
		});
		waitFor(rules);
		ChenMiManager.getInstance().stopTimer(); // the game ends: the anti-addiction timer of the login stops
		// Stopped last, after every step has had its answer.
		server.stop();
	}

	/** The game's WeChat pay callback Activity (in a game: <package>.wxapi.WXPayEntryActivity, exported). */
	public static class WXPayEntryActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The handler returns true when it took the Intent, and only then does the Activity
			// close.
			if (PayWXCallbackHandler.getInstance().doOnCreate(this, getIntent(), savedInstanceState)) {
				finish();
			}
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			if (PayWXCallbackHandler.getInstance().doOnNewIntent(intent)) {
				finish();
			}
		}
	}

	/** The texts shown in the view, separated by "|". */
	private static String texts(View view) {
		// Hidden views and everything under them add no text.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String texts = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** Lets the main looper run the SDK's callbacks until the dialog shows the text; returns the view showing it. */
	private static TextView show(Dialog dialog, String text) throws Exception {
		// Up to about 5 s. The exception lists what is shown, to tell which step stalled.
		for (int i = 0; i < 500; i++) {
			TextView view = find(dialog.getWindow().getDecorView(), text);
			if (view != null) {
				return view;
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		throw new IllegalStateException(text + " not shown: " + texts(dialog.getWindow().getDecorView()));
	}

	private static TextView find(View view, String text) {
		TextView found = view instanceof TextView && text.equals("" + ((TextView) view).getText()) ? (TextView) view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), text);
		}
		// A match inside a hidden view doesn't count.
		return view.getVisibility() == View.VISIBLE ? found : null;
	}

	/** Lets the main looper run the SDK's callbacks until one has answered. */
	private static void waitFor(String[] answer) throws Exception {
		// Up to about 5 s. Prints null instead of failing when nothing answered.
		for (int i = 0; i < 500 && answer[0] == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		System.out.println(answer[0]);
	}
}
