/*
 * Drives the real-name configuration manager and the auth entry against the test server. It covers
 * the recharge mode fetched once and then reused, form validation before any request, a failed and
 * then a successful authentication, and the age-based charge limit. Each test logs in with its own
 * token.
 */
package com.welvaren.sdk.base.login.realname;

import android.os.Looper;

import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class RealNameTest extends SdkTestBase {

	@Test
	public void loadsRulesAndRechargeModeThenFromCache() throws Exception {
		RealNameProbe probe = RealNameProbe.login("t1");
		RealNameConfigManager manager = RealNameConfigManager.getInstance();
		manager.loadConfig(activity, 1, "0"); // rules without a recharge mode: it comes from the server
		manager.getRechargeConfig(activity, probe);
		await(probe.answered(1));
		assertEquals("result:2", probe.last()); // type 1: no recharge without a real name
		int asked = server.requests.size();
		manager.getRechargeConfig(activity, probe);
		assertEquals("result:2", probe.last());
		// The second call adds no request, because the mode answered earlier is reused.
		assertEquals(asked, server.requests.size());
		manager.init(activity, probe);
		// Waiting for a third answer covers the callback that init gives.
		await(probe.answered(3));
		assertEquals("result:1", probe.last());
		assertEquals("游戏时长仅剩下10分钟", manager.getTipMessage(6));
	}

	@Test
	public void authenticatesThroughTheForm() throws Exception {
		RealNameProbe probe = RealNameProbe.login("t2");
		RealNameEntry.startAuth(activity, probe);
		shadowOf(Looper.getMainLooper()).idle();
		int asked = server.requests.size();
		// With empty fields, pressing 确定 keeps the form open with the 请输入姓名 hint and sends
		// nothing, as the unchanged request count shows.
		RealNameProbe.find("确定").performClick();
		assertNotNull(RealNameProbe.find("请输入姓名"));
		assertEquals(asked, server.requests.size());
		// A 17-digit ID number is refused through onFail; the 18-digit one that follows succeeds
		// and closes the dialog.
		RealNameProbe.submit("张三", "11010119900101123");
		await(probe.answered(1));
		assertEquals("fail:姓名或身份证号码错误", probe.last());
		RealNameProbe.submit("张三", "110101199001011234");
		await(probe.answered(2));
		assertEquals("result:7", probe.last());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void examinesAuthenticationAndChecksCharge() throws Exception {
		RealNameProbe probe = RealNameProbe.login("t3");
		RealNameConfigManager manager = RealNameConfigManager.getInstance();
		manager.init(activity, probe);
		await(probe.answered(1));
		manager.examineAuthentication(activity, probe);
		await(probe.answered(2));
		assertEquals("error:", probe.last());
		// The birth year makes the player 12 this year, which examineAuthentication later reports
		// as age 12.
		int born = Calendar.getInstance().get(Calendar.YEAR) - 12;
		manager.authenticate(activity, "李四", "110101" + born + "01011234", probe);
		await(probe.answered(3));
		manager.examineAuthentication(activity, probe);
		await(probe.answered(4));
		assertEquals("result:age 12", probe.last());
		manager.checkCharge(activity, 200, probe); // 8:0|16:200|18:400: under 16, 200 at most
		await(probe.answered(5));
		assertEquals("result:1", probe.last());
		manager.checkCharge(activity, 300, probe);
		await(probe.answered(6));
		assertEquals("error:超出充值限额", probe.last());
	}
}
