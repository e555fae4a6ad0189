/*
 * Robolectric tests for the anti-addiction timer. loadRules logs a probe in, sets the server's
 * rules and loads the config. task builds a PlayTimeTask the way startTimer does, and tick runs it
 * by hand, idling the main looper so posted dialogs and callbacks land between runs. Assertions
 * read the probe's answer list and last code and find dialogs by their text. The tests cover the
 * normal and guest limits, pause and resume, the forbidden-hours block, the tip's default timeout
 * and the block dialog's three buttons.
 */
package com.lanvelor.common.realname.core.chenmi;

import android.app.Dialog;
import android.os.Looper;

import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.playtime.GuestPlayTask;
import com.lanvelor.common.realname.playtime.NormalPlayTask;
import com.lanvelor.common.realname.playtime.PlayTimeTask;
import com.lanvelor.common.realname.popup.tip.TipDialog;
import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.login.realname.RealNameProbe;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChenMiTest extends SdkTestBase {
	private RealNameProbe probe;

	/** Logs in, loads the stand-in's rules and listens to the timer. */
	private RealNameConfig.PlayTimeInfo loadRules(String token, String forbidTime) throws Exception {
		// The rules are set after login and before init, so the config load reads them.
		probe = RealNameProbe.login(token);
		server.forbidTime = forbidTime;
		server.gameTime = 1;
		server.recordGap = 1;
		// The visitor allowance is given in hours: 0.001 h is 3.6 s, less than one 5 s tick.
		server.visitorHours = "0.001";
		RealNameConfigManager.getInstance().init(activity, probe);
		// Waits for the first answer, which comes from the config load.
		await(probe.answered(1));
		// The listener is set after init, so every later answer in the probe comes from the timer.
		ChenMiManager.getInstance().setListener(probe);
		return RealNameConfigManager.getInstance().getConfig().playTimeInfo;
	}

	/** Today at the given hour, in server seconds. */
	private static long at(int hour) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, 0);
		// Only hour and minute are set, so seconds and milliseconds keep their current values.
		// at(12) therefore lies within a minute after noon.
		return day.getTimeInMillis() / 1000;
	}

	/** The task as ChenMiManager.startTimer builds it; each run() is one 5 s tick of its Timer. */
	private PlayTimeTask task(String type, String uid, RealNameConfig.PlayTimeInfo info) {
		// Both kinds of task start at noon, which lies in allowed hours when forbidTime is empty.
		PlayTimeTask task = "guest".equals(type) ? new GuestPlayTask(activity, info, uid, at(12))
				: new NormalPlayTask(activity, info, uid, at(12));
		task.setListener(new TimeLimitCallback(ChenMiManager.getInstance(), uid, type, info));
		// Each run counts as 5 s of play.
		task.setStep(5);
		task.setReportInterval(RealNameConfigManager.getInstance().getConfig().recordGapTime);
		return task;
	}

	private void tick(PlayTimeTask task, int times) {
		for (int i = 0; i < times; i++) {
			task.run();
			// Idling after each run lets callbacks posted to the main looper finish before the
			// next tick.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The block dialog through the real timer: 23:00 is outside the allowed hours. */
	private void block(RealNameConfig.PlayTimeInfo info) throws Exception {
		// The count is taken first, so the check below expects exactly one new answer from the
		// block.
		int count = probe.answers.size();
		// 23:00 lies inside 22:00-08:00, so starting the real timer brings up the block dialog.
		ChenMiManager.getInstance().startTimer("normal", "u5", info, at(23));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& RealNameProbe.find("不在可玩游戏时间") != null;
			}
		});
		assertEquals(count + 1, probe.answers.size());
		assertEquals("code:10", probe.last());
	}

	@Test
	public void timerLimitsNormalPlayersAndGuests() throws Exception {
		RealNameConfig.PlayTimeInfo info = loadRules("t4", "");
		// a normal player has one minute, reported every minute
		PlayTimeTask normal = task("normal", "n4", info);
		// After two ticks (10 s) the ten-minutes-left tip is expected.
		tick(normal, 2);
		assertNotNull(RealNameProbe.find("游戏时长仅剩下10分钟"));
		// Thirteen ticks in all are 65 s, past the one-minute allowance, so the last code is 12
		// and the over-time tip shows.
		tick(normal, 11);
		assertEquals("code:12", probe.last());
		assertNotNull(RealNameProbe.find("超过可玩游戏时间"));
		// The report request goes out in the background, so the test polls for it instead of
		// checking once.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests.contains("/service/user/record_online_time?oauth_token=t4&isRecord=1");
			}
		});
		// a guest has 3 s; paused, the time does not count
		PlayTimeTask guest = task("guest", "g4", info);
		tick(guest, 1);
		ChenMiManager.getInstance().pause();
		tick(guest, 1);
		assertEquals("code:12", probe.last());
		// Two answers are the config load and the normal player's code:12, so neither the guest's
		// first tick nor the paused tick produced an answer.
		assertEquals(2, probe.answers.size());
		ChenMiManager.getInstance().resume();
		tick(guest, 1);
		// The first tick after resume adds the guest's own code:12.
		assertEquals(3, probe.answers.size());
		assertEquals("code:12", probe.last());
		// outside the allowed hours
		block(loadRules("t4", "22:00-08:00"));
	}

	@Test
	public void aTipWithoutATimeoutShowsFiveSeconds() {
		new TipDialog.Builder().setContext(activity).build().show();
		Dialog tip = ShadowDialog.getLatestDialog();
		// The tip is built without a timeout. It is still showing at 4900 ms and closed after 100
		// ms more, at 5000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertTrue(tip.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(tip.isShowing());
	}

	@Test
	public void blockDialogActions() throws Exception {
		RealNameConfig.PlayTimeInfo info = loadRules("t5", "22:00-08:00");
		// The block is raised again before each button, since each click leaves a new last code:
		// 14, then -13.
		block(info);
		RealNameProbe.find("稍后认证").performClick();
		assertEquals("code:14", probe.last());
		block(info);
		RealNameProbe.find("退出游戏").performClick();
		assertEquals("code:-13", probe.last());
		block(info);
		RealNameProbe.find("实名认证").performClick();
		// Idling lets the authentication form opened by the click appear before submit fills it.
		shadowOf(Looper.getMainLooper()).idle();
		// The count is taken before submitting, so the await waits for the answer that submission
		// causes, expected as code:13.
		int count = probe.answers.size();
		RealNameProbe.submit("王五", "110101199001011234");
		await(probe.answered(count + 1));
		assertEquals("code:13", probe.last());
	}
}
