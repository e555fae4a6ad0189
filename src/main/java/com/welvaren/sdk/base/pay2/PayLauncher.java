/*
 * Entry point of the top-up screen. pay asks for login first and hands a new launcher to
 * LaunchLoginCallback. open closes any screen already shown, makes this launcher current, puts a
 * PayContent in a dialog and registers activity lifecycle callbacks. finish works only for the
 * current launcher: it maps the result page on display to a code, undoes what open set up, and
 * reports the code and message to the game's listener.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.app.Dialog;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayResultListener;

/**
 * 充值界面的入口：游戏以自己的 Activity 和充值信息打开充值界面（先登录），界面关闭时把结果告诉游戏。
 * 结果为界面关闭时显示的结果页：成功 200、失败 201（附说明）、提示 203（附说明）；没有结果页时为 202（取消）。
 */
public class PayLauncher {
	static PayLauncher current = null;

	final Activity activity;
	final PayAmountInfo amountInfo;
	final PayResultListener listener;
	PayContent content;
	private Dialog dialog;
	private PayLifecycleCallback lifecycle;

	PayLauncher(Activity activity, PayAmountInfo amountInfo, PayResultListener listener) {
		this.activity = activity;
		this.amountInfo = amountInfo;
		this.listener = listener;
	}

	/**
	 * 打开充值界面
	 *
	 * @param amountInfo 充值金额（0 为由玩家选择）与游戏自定义信息
	 * @param listener   界面关闭时的结果
	 */
	public static void pay(Activity activity, PayAmountInfo amountInfo, PayResultListener listener) {
		LoginManager.getInstance().requestLogin(activity, amountInfo.amount,
				new LaunchLoginCallback(new PayLauncher(activity, amountInfo, listener)));
	}

	/**
	 * 返回游戏：关闭充值界面
	 */
	public static void closeCurrent() {
		if (current != null) {
			current.finish();
		}
	}

	/** 登录后打开充值界面（已打开的先关闭） */
	void open() {
		// Closing first reports the previous screen's result before this launcher takes its place.
		closeCurrent();
		current = this;
		PayContent.setPaying(true);
		content = new PayContent(activity);
		PayDialogCallback callback = new PayDialogCallback(this);
		content.setOnFinishListener(callback);
		dialog = DialogFactory.createDialog(activity, callback);
		dialog.setContentView(content.getView());
		dialog.show();
		lifecycle = new PayLifecycleCallback(this);
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
		content.showPayList(amountInfo);
	}

	/** 关闭充值界面，把结果告诉游戏 */
	void finish() {
		// After the first finish, current is null, so later or stale calls return at once and the
		// result is reported only once.
		if (current != this) {
			return;
		}
		current = null;
		int code = 202;
		String msg = "";
		PayView view = content.payListView;
		// A success page gives 200, an error page 201 and any other type 203. With no result page
		// the code stays 202 and the message stays empty.
		if (view.isResultShowing()) {
			String type = view.resultPage.type;
			code = PayBaseContentView.TYPE_SUCCESS.equals(type) ? 200 : PayBaseContentView.TYPE_ERROR.equals(type) ? 201 : 203;
			// Concatenating with "" turns the CharSequence into a String.
			msg = "" + view.resultPage.message;
		}
		// current was cleared earlier, so a closeCurrent triggered while tearing down returns
		// without entering finish again.
		activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
		content.closePay();
		PayContent.setPaying(false);
		dialog.dismiss();
		if (listener != null) {
			listener.onPayResult(code, msg);
		}
	}
}
