/*
 * Enforces the normal-mode limit: a daily allowance of normalPlayMinutes in seconds plus a
 * forbidden time-of-day window, with a one-time warning shortly before a forbidden window begins.
 * Each timer tick advances the shared counters and reports online time to the server whenever
 * reportTime reaches the report interval. It also saves the counters locally every 120 unsaved
 * seconds, then checks both limits through checkAndReport, which calls checkTimeRange here. The
 * first tick instead asks the server for its time and checks the limits without the low-time tip.
 */
package com.lanvelor.common.realname.playtime;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.util.RealNameLog;
import com.lanvelor.common.realname.util.TimeUtils;

public class NormalPlayTask extends PlayTimeTask {

    /**
     * This guards the forbidden-window warning separately from the base class's low-remaining-time
     * tip, so each can show once per task instance.
     */
    private boolean lowTimeTipShown = false;

    public NormalPlayTask(Context context, RealNameConfig.PlayTimeInfo config, String accountKey, long serverTime) {
        super(context, config, accountKey, serverTime);
        // Example: 90 minutes gives 5400 seconds, the same value the base constructor already set.
        setMaxPlayTime(config.normalPlayMinutes * 60);
        RealNameLog.debug("chenMiTask", "===============" + "普通模式防沉迷 :" + accountKey + "===============");
    }

    private void showPlayTimeTip(Context context) {
        if (!lowTimeTipShown) {
            RealNameLog.info("chenMiTask", "提示玩家游戏时间段仅剩下10分钟 2");
            showTipOnUiThread(context, RealNameConfigManager.getInstance().getTipMessage(4));
            lowTimeTipShown = true;
        }
    }

    /**
     * 检查游戏时间范围，判断当前时间是否在玩游戏规定的时间段内
     */
    @Override
    protected boolean checkTimeRange(RealNameConfig.PlayTimeInfo config) {
        // Returns false while the current server time is inside the forbidden window, with both
        // bounds inclusive; with no forbidStartTime, or when parsing throws, ret stays true and
        // play is allowed.
        boolean ret = true;
        String startTimeOriginConfig = config.forbidStartTime;
        final String endTimeOriginConfig = config.forbidEndTime;
        if (!TextUtils.isEmpty(startTimeOriginConfig)) {
            try {
                // Server time is multiplied by 1000 for formatDate and the parsed results are
                // divided by 1000, so every comparison below is in seconds.
                String currentDate = TimeUtils.formatDate(getCurrentServerTime() * 1000L);
                final String todayStartTime = currentDate + " " + startTimeOriginConfig;
                final String todayEndTime = currentDate + " " + endTimeOriginConfig;
                final long startTime = TimeUtils.parseDateTime(todayStartTime).getTime() / 1000;
                final long endTime = TimeUtils.parseDateTime(todayEndTime).getTime() / 1000;

                // Example: 22:00 to 08:00 gives an end before the start, so the window becomes
                // today 00:00–08:00 plus today 22:00–tomorrow 00:00; equal start and end take the
                // same-day branch as a one-second window.
                if (endTime - startTime < 0) { // 禁止时间段跨越0点，拆成当天0点前后两段计算
                    // Adding one day to today's end time and keeping only the date gives
                    // tomorrow's date, used for the second segment's closing midnight.
                    String tomorrowTimeOriginConfig = TimeUtils.formatDate((endTime + 24 * 60 * 60) * 1000L);

                    long forbidPlayTimeStartOneLong = TimeUtils.parseDateTime(currentDate + " " + "00:00").getTime() / 1000;
                    long forbidPlayTimeEndOneLong = TimeUtils.parseDateTime(currentDate + " " + endTimeOriginConfig).getTime() / 1000;
                    long forbidPlayTimeStartTwoLong = TimeUtils.parseDateTime(currentDate + " " + startTimeOriginConfig).getTime() / 1000;
                    long forbidPlayTimeEndTwoLong = TimeUtils.parseDateTime(tomorrowTimeOriginConfig + " " + "00:00").getTime() / 1000;

                    String forbidPlayTimeStartOne = currentDate + " " + "00:00";
                    String forbidPlayTimeEndOne = currentDate + " " + endTimeOriginConfig;
                    String forbidPlayTimeStartTwo = currentDate + " " + startTimeOriginConfig;
                    String forbidPlayTimeEndTwo = tomorrowTimeOriginConfig + " " + "00:00";

                    RealNameLog.debug("chenMiTask", "禁止时间段1：" + forbidPlayTimeStartOne + "," + forbidPlayTimeStartOneLong +
                            "，结束时间：" + TimeUtils.formatDate(forbidPlayTimeEndOneLong) + "," + forbidPlayTimeEndOneLong);
                    RealNameLog.debug("chenMiTask", "禁止时间段2:" + forbidPlayTimeStartTwo + "," + forbidPlayTimeStartTwoLong +
                            ",结束时间：" + TimeUtils.formatDate(forbidPlayTimeEndTwoLong) + "," + forbidPlayTimeEndTwoLong);
                    long now = getCurrentServerTime();
                    if ((now >= forbidPlayTimeStartOneLong && now <= forbidPlayTimeEndOneLong) ||
                            (now >= forbidPlayTimeStartTwoLong && now <= forbidPlayTimeEndTwoLong)) {
                        ret = false;
                        RealNameLog.info("chenMiTask", "不在规定时间玩游戏:" + TimeUtils.formatDateTime(now));
                    } else { // 处于玩游戏时间内，准备弹出时间段即将结束提示
                        // The tip fires when a segment start is 1 to 600 seconds ahead, for
                        // example now 21:52 against a 22:00 start gives 480; showPlayTimeTip shows
                        // it only once.
                        if (forbidPlayTimeStartOneLong - now <= 600 && forbidPlayTimeStartOneLong - now > 0) {
                            showPlayTimeTip(context);
                        }
                        if (forbidPlayTimeStartTwoLong - now <= 600 && forbidPlayTimeStartTwoLong - now > 0) {
                            showPlayTimeTip(context);
                        }
                    }
                } else { // 禁止时间段在同一天内
                    RealNameLog.debug("chenMiTask", "禁止玩时间段开始时间：" + todayStartTime + "," + startTime +
                            ",结束时间：" + TimeUtils.formatDate(endTime) + "," + endTime);
                    long now = getCurrentServerTime();
                    if (now >= startTime && now <= endTime) {
                        ret = false;
                        RealNameLog.info("chenMiTask", "不在规定时间玩游戏:" + TimeUtils.formatDateTime(now));
                    } else {
                        // This is the same 600-second warning for a same-day window: a start of
                        // 21:00 with now 20:55 gives 300 and shows the tip.
                        if (startTime - now <= 600 && startTime - now > 0) {
                            showPlayTimeTip(context);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected String getModeName() {
        return "normal";
    }

    @Override
    public void run() {
        super.run();
        if (!firstRun) {
            if (isAppActive()) {
                accumulateTime();
                // A non-positive allowance skips reporting, saving and checkAndReport, so the
                // forbidden window is not enforced either.
                if (maxPlayTime <= 0) {
                    RealNameLog.info("chenMiTask", "服务器可玩时长有误，不启动防沉迷" + remainPlayTime);
                } else {
                    if (shouldReportTime()) { // 达到上报间隔时上报在线时长
                        reportOnlineTime();
                        // reportTime is reset as soon as the request is issued, not when it
                        // succeeds.
                        reportTime = 0;
                    }
                    if (shouldReportOnline()) { // 每2分钟保存一次计时状态到本地缓存
                        saveState(context, accountKey, getCurrentServerTime(), getRemainingTime(), reportTime, reportFailedCount, getOnlineTime());
                        // Clearing this counter puts the next local save 120 active seconds later.
                        unreportedOnlineTime = 0;
                    }
                    checkAndReport(true); // 处理计时器状态
                }
            } else {
                RealNameLog.debug("chenMiTask", "不用计时状态.." + idleTime);
                tickIdle();
            }
        } else { // 首次启动计时器
            // 判断当前是否超过时间
            RealNameLog.info("chenMiTask", "首次进入计时器，判断当前游戏时间和时段是否非法");
            // The server query goes out before the first check; checkAndReport(false) below
            // suppresses only the low-remaining-time tip, and checkTimeRange may still show the
            // forbidden-window tip.
            queryServerTime();
            // 首次检查不弹出剩余时长提示
            checkAndReport(false);
            // Counting, reporting and saving begin on the next tick.
            firstRun = false;
        }
    }
}
