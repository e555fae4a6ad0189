/*
 * Test helper for the real-name checks. It installs an account for a token and implements the
 * three listener interfaces, each call appending one tagged string to answers. It also searches
 * the latest dialog's view tree for a TextView by text or hint, so tests can fill in and submit
 * the form.
 */
package com.welvaren.sdk.base.login.realname;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.common.realname.IPlayChenMiListener;
import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.ResultCallback;
import com.lanvelor.common.realname.listener.AuthResultListener;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.ApiConfig;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs a player in, records what the real-name classes answer, and finds the latest dialog's views by text or hint.
 */
public class RealNameProbe implements ResultCallback, AuthResultListener, IPlayChenMiListener {
	/**
	 * Copy-on-write, because callbacks may arrive on worker threads while the test reads the list.
	 */
	public final List<String> answers = new CopyOnWriteArrayList<String>();

	public static RealNameProbe login(String token) {
		AccountInfo account = new AccountInfo();
		account.token = token;
		ApiConfig.getInstance().setAccount(account);
		return new RealNameProbe();
	}

	/**
	 * Serves as a condition for the base class's await and counts cumulatively: after two answers,
	 * answered(3) waits for exactly one more.
	 */
	public Callable<Boolean> answered(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() >= count;
			}
		};
	}

	public String last() {
		return answers.get(answers.size() - 1);
	}

	public void onStart() {
	}

	public void onResult(Object result) {
		// A PlayerInfo is shown by its age alone, e.g. "result:age 12"; any other result is shown
		// by its string form, e.g. "result:2".
		answers.add("result:" + (result instanceof RealNameConfig.PlayerInfo ? "age " + ((RealNameConfig.PlayerInfo) result).age : result));
	}

	public void onError(String message) {
		answers.add("error:" + message);
	}

	public void onFail(String message) {
		answers.add("fail:" + message);
	}

	public void onCancel() {
		answers.add("cancel");
	}

	/**
	 * Records only the code and always returns true.
	 */
	public boolean onChenMiCallback(int code, String msg, Map<String, String> data) {
		answers.add("code:" + code);
		return true;
	}

	/** The view of the latest dialog whose text or hint is the given one, or null. */
	public static TextView find(String text) {
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static TextView find(View view, String text) {
		// String.valueOf turns a null hint into "null", so views without a hint do not throw here.
		if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
				|| text.equals(String.valueOf(((TextView) view).getHint())))) {
			return (TextView) view;
		}
		// Searches depth-first with children in order, so when a text appears twice the earliest
		// view in the tree wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Fills the real-name form of the latest dialog and presses 确定. */
	public static void submit(String name, String idCard) {
		// Each find call throws a NullPointerException if the latest dialog lacks that text, so
		// this works only while the form is the latest dialog.
		find("姓名").setText(name);
		find("身份证号").setText(idCard);
		find("确定").performClick();
	}
}
