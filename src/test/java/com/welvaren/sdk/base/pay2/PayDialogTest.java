package com.welvaren.sdk.base.pay2;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayResultListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PayDialogTest extends SdkTestBase {
	private String result;
	private PayContent content;

	/** Logs player1 in and opens the dialog for the amount; returns once the channel groups are shown. */
	private PayContent open(int amount) throws Exception {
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
		content = PayLauncher.current.content;
		return content;
	}

	private void awaitGroups(final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return content.getPayGroup(count - 1) != null && content.getPayGroup(count) == null;
			}
		});
	}

	/** The texts of the shown views under the view, one a line. */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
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
		if (view instanceof TextView && text.equals("" + ((TextView) view).getText())) {
			return view.performClick() || true;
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
		server.payTypes = "[{\"pay_type\":\"43\",\"pay_name\":\"财付通\",\"money\":\"10,20,50\"},{\"pay_type\":\"28\",\"pay_name\":\"充值卡\",\"name\":\"移动\"},"
				+ "{\"pay_type\":\"30\",\"name\":\"联通\"},{\"pay_type\":\"96\",\"pay_name\":\"手游币\"}]";
		open(0);
		assertTrue(content.isLoadingShown());
		assertTrue(texts(content.getView2()).contains("正在获取充值列表"));
		awaitGroups(3);
		assertFalse(content.isLoadingShown());
		assertEquals("财付通\n充值卡\n手游币\n", texts(content.tabView.getView()));
		assertEquals(0, content.tabView.selectedIndex);
		assertTrue(content.payListView.currentPage instanceof PayContentView);
		assertTrue(click(content.tabView.getView(), "手游币"));
		assertTrue(content.payListView.currentPage instanceof PayDialogView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.onBackPressed();
		assertEquals("202:", result);
		assertFalse(dialog.isShowing());
		assertNull(PayLauncher.current);

		server.payTypes = server.payTypes.replace("]", ",{\"pay_type\":\"65\",\"pay_name\":\"游币\"}]");
		open(0);
		assertFalse(content.isLoadingShown()); // the cached list at once, the last group selected again
		assertNull(content.getPayGroup(3));
		assertEquals(2, content.tabView.selectedIndex);
		awaitGroups(4); // then the server's
		assertEquals("财付通\n充值卡\n手游币\n游币\n", texts(content.tabView.getView()));
		assertTrue(content.payListView.currentPage instanceof PayDialogView);
	}
}
