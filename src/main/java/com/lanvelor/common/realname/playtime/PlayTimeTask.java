/*
 * Base TimerTask for anti-addiction play-time limits: each run is one tick, and the subclass run
 * methods call accumulateTime, the save and report helpers and checkAndReport. Per-account state
 * lives in SpUtils under the "ssjj_rn" name, with keys prefixed by the account key. The
 * constructor first lets the mode reset stale keys, then loads the report time, failed-report
 * count, online time and remaining time. Current server time is a base stamp plus seconds counted
 * while active and while paused; a server reply can replace the stamp or recompute remaining and
 * online time. Breaches of either limit are passed to a PlayStateListener.
 */
package com.lanvelor.common.realname.playtime;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.lanvelor.common.realname.core.chenmi.PlayStateListener;
import com.lanvelor.common.realname.util.RealNameLog;
import com.lanvelor.common.realname.util.SpUtils;
import com.lanvelor.common.realname.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * 游戏防沉迷计时器
 */
public abstract class PlayTimeTask extends TimerTask {
    private PlayStateListener listener;
    /**
     * Set from the cache or from a server statistic, but getRemainingTime derives remaining time
     * from maxPlayTime and onlineTime instead.
     */
    volatile long remainPlayTime = 0;
    volatile long onlineTime = 0; // 游戏内在线时间计数,本次登录累计在线时间， 与服务器同步在线时间
    volatile long idleTime = 0; // 暂停计时期间经过的时间
    volatile long elapsedTime = 0; // 上次同步服务器时间后累积的计时时长
    long reportTime = 0; // 距上次上报服务器累计的时长
    volatile long unreportedOnlineTime = 0; // 未保存到本地缓存的在线时长
    long reportFailedCount = 0; // 上报链接服务器失败的次数
    private IRealNameDataProvider dataProvider;
    /**
     * Makes the low-remaining-time tip show at most once per task instance.
     */
    private boolean tipShown = false;

    /**
     * In seconds; it is 300 by default and changes only through setReportInterval.
     */
    private long reportInterval = 5 * 60;
    /**
     * This is the base stamp for getCurrentServerTime, and only the constructor and
     * refreshServerTime replace it.
     */
    private volatile long serverTime;
    /**
     * While this is true, subclass run methods take a separate first-tick path, then they clear
     * it.
     */
    boolean firstRun = true;

    Context context;
    RealNameConfig.PlayTimeInfo serverConfig;
    long step = 1; //s为单位
    String accountKey;
    /**
     * Daily allowance in seconds; getRemainingTime subtracts onlineTime from it.
     */
    long maxPlayTime = 0;

    /**
     * The order matters: stale keys must be cleared before any counter is loaded, and maxPlayTime
     * must be set before clampRemainTime. getModeName and clearInvalidCache are overrides called
     * during construction, so they must not rely on subclass fields.
     */
    PlayTimeTask(Context context, RealNameConfig.PlayTimeInfo config, String accountKey, long serverTime) {
        this.context = context;
        this.accountKey = accountKey;
        this.elapsedTime = 0; // 重置计时器
        this.serverConfig = config;
        // 游客模式下，可玩时长按小时配置
        if ("guest".equals(getModeName())) {
            maxPlayTime = (long) (config.guestPlayHours * 60 * 60);
        } else {
            maxPlayTime = config.normalPlayMinutes * 60; // 可玩时长按分钟配置
            clearCacheOnFirstRun(context, accountKey);
        }
        // 本地记录服务器时间
        this.serverTime = serverTime;
        // 清理本地缓存的数据
        clearInvalidCache(context, this.serverConfig, this.serverTime, accountKey);
        // 加载缓存
        reportFailedCount = loadReportFailedCount(context, accountKey);
        reportTime = loadReportTime(context, accountKey);
        onlineTime = loadOnlineTime(context, accountKey);
        remainPlayTime = clampRemainTime(context, maxPlayTime, accountKey);

        RealNameLog.debug("chenMiTask", "服务器下发时间配置：" + config.toString());
        RealNameLog.debug("chenMiTask", "当前服务器时间：" + TimeUtils.formatDateTime(this.serverTime) + ",在线时间：" + onlineTime
                + ",剩余可玩时间：" + remainPlayTime + ",上次记录上报时间：" + reportTime);
        dataProvider = ChenMiManager.getInstance().getDataProvider();
        firstRun = true;
    }

    /**
     * 读取缓存的剩余可玩时间，缓存无效时使用最大可玩时长
     */
    private long clampRemainTime(Context context, long maxPlayTime, String accountKey) {
        // Example with maxPlayTime 5400: a cached 3000 gives 3000 and a cached 0 gives 0, while
        // the unset value -1 or a cached 6000 falls back to 5400.
        long realRemainPlayTime = maxPlayTime;
        long cacheRemainPlayTime = loadRemainPlayTime(context, accountKey);
        RealNameLog.debug("剩余可玩时间：" + cacheRemainPlayTime);
        if (cacheRemainPlayTime > 0 && cacheRemainPlayTime <= maxPlayTime) {
            realRemainPlayTime = cacheRemainPlayTime;
        } else if (cacheRemainPlayTime == 0) {
            realRemainPlayTime = 0;
        }
        return realRemainPlayTime;
    }

    private void showPlayTimeTip(Context context) {
        if (!tipShown) {
            RealNameLog.info("chenMiTask", "提示玩家游戏时长仅剩下10分钟 1 : "
                    + RealNameConfigManager.getInstance().getTipMessage(6));
            showTipOnUiThread(context, RealNameConfigManager.getInstance().getTipMessage(6));
            tipShown = true;
        }
    }

    /**
     * 用服务器返回的时间刷新本地计时器时间
     */
    boolean refreshServerTime(String responseTime) {
        try {
            // A non-numeric reply throws inside the try and ends as false; an accepted value
            // zeroes elapsedTime and idleTime, so getCurrentServerTime then equals the new stamp.
            long curServerTime = Long.valueOf(responseTime);
            RealNameLog.debug("chenMiTask", "刷新计时器时间：" + TimeUtils.formatDateTime(getCurrentServerTime()) + "," +
                    "当前服务器时间：" + TimeUtils.formatDateTime(curServerTime));
            if (TimeUtils.isValidTime(curServerTime)) {
                this.serverTime = curServerTime;
                this.elapsedTime = 0;
                this.idleTime = 0;
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 用服务器统计的游戏时长刷新本地可玩的剩余时间
     */
    boolean refreshRemainTime(String statisticsTime, long maxPlayTime) {
        try {
            long validOnlineTime = Long.valueOf(statisticsTime);
            if (validOnlineTime > 0 && !"1440".equals(statisticsTime)) { // 上报1440分钟认为是非法的时长，不允许刷新
                // The statistic is in minutes, and each failed report adds a five-minute penalty;
                // for example, maxPlayTime 5400, 30 minutes and 2 failures give remaining
                // 5400-1800-600 = 3000 and onlineTime 2400. Zero or negative values leave the
                // state unchanged and return false.
                remainPlayTime = maxPlayTime - validOnlineTime * 60L - reportFailedCount * 5 * 60;
                onlineTime = validOnlineTime * 60L + reportFailedCount * 5 * 60;
                RealNameLog.debug("chenMiTask", "===============刷新剩余时间：" + remainPlayTime
                        + ",服务器玩家游戏时长时间：" + statisticsTime + "===============");
                this.elapsedTime = 0;
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 首次启动计时器时清除一次旧的缓存数据
     */
    private void clearCacheOnFirstRun(Context context, String accountKey) {
        // The before_cache flag makes this wipe happen once per account key in the local store;
        // later constructions skip it.
        boolean setBeforeCache = SpUtils.getBoolean(context, "ssjj_rn", buildKey(accountKey, "before_cache"), false);
        if (!setBeforeCache) { // 首次启动计时器,设置清除游戏时间
            RealNameLog.info("热更清除首次缓存");
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "remain_play_time"), -1L); // 清除剩余可玩时长
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_failed_count"), 0L); // 上报次数清除
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "oneline_time"), 0L);
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_time"), 0L);
            SpUtils.putBoolean(context, "ssjj_rn", buildKey(accountKey, "before_cache"), true);
        }
    }

    /**
     * 是否还有剩余游戏时长
     */
    private boolean hasRemainTime(boolean needTip) {
        boolean ret = false;
        // Zero or negative remaining time counts as used up. The tip needs needTip, under 600
        // seconds left and normal mode, so guests never get it.
        long remainPlayTime = getRemainingTime();
        RealNameLog.debug("chenMiTask", "游戏剩余时间：" + remainPlayTime + "，当前玩家在线时间： " + getOnlineTime());
        if (remainPlayTime > 0) {
            ret = true;

            if (needTip && remainPlayTime < 60 * 10 && "normal".equals(getModeName())) {
                showTipIfLow();
            }
        }
        return ret;
    }

    private long loadReportTime(Context context, String accountKey) {
        return SpUtils.getLong(context, "ssjj_rn", buildKey(accountKey, "report_time"), 0L);
    }

    /**
     * A default of -1 marks an unset server time or remaining time, and the counters default to 0.
     */
    private long loadServerTime(Context context, String accountKey) {
        return SpUtils.getLong(context, "ssjj_rn", buildKey(accountKey, "cur_server_time"), -1L);
    }

    private long loadRemainPlayTime(Context context, String accountKey) {
        return SpUtils.getLong(context, "ssjj_rn", buildKey(accountKey, "remain_play_time"), -1L);
    }

    private long loadReportFailedCount(Context context, String accountKey) {
        return SpUtils.getLong(context, "ssjj_rn", buildKey(accountKey, "report_failed_count"), 0L);
    }

    private long loadOnlineTime(Context context, String accountKey) {
        return SpUtils.getLong(context, "ssjj_rn", buildKey(accountKey, "oneline_time"), 0L);
    }

    private void showTipIfLow() {
        if (getRemainingTime() <= (60 * 10)) {
            showPlayTimeTip(context);
        }
    }

    // 辅助方法 =================================================

    String buildKey(String key, String baseKey) {
        return key + baseKey;
    }

    /**
     * Each active tick adds step to all four counters; any override must keep all four in step.
     */
    void accumulateTime() {
        onlineTime += step;
        elapsedTime += step;
        reportTime += step;
        unreportedOnlineTime += step;
    }

    /**
     * step is the number of seconds counted per tick, so it must match the period the task is
     * scheduled with, or counted time drifts from real time.
     */
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Takes minutes and stores seconds: 10 gives 600, and 0 or a negative value falls back to 300.
     */
    public void setReportInterval(long min) {
        if (min > 0) {
            this.reportInterval = min * 60;
        } else {
            this.reportInterval = 5 * 60;
        }
    }

    // 公共方法=================================================================

    /**
     * 清除无效的本地剩余可玩时间
     */
    void clearInvalidCache(Context context, RealNameConfig.PlayTimeInfo playTimeInfo, long now, String accountKey) {
        // Compares the day of the last saved server time with now; on a different day it clears
        // the remaining time, online time, report time and failure count. The guest subclass
        // replaces this daily rule.
        long cacheTimeStamp = loadServerTime(context, accountKey);
        RealNameLog.info("chenMiTask", cacheTimeStamp +
                ",进入清除数据函数，缓存上次服务器时间:" + TimeUtils.formatDate(cacheTimeStamp) + ",当前服务器时间：" + TimeUtils.formatDate(now));
        if (!TimeUtils.isSameDay(TimeUtils.getDate(now), TimeUtils.getDate(cacheTimeStamp))) { // 跨天失效缓存
            RealNameLog.info("chenMiTask", "清除无效缓存");
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "remain_play_time"), -1L); // 清除剩余可玩时长
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "oneline_time"), 0L); // 清除累计在线时长
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_time"), 0L); // 清除上报计数
            SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_failed_count"), 0L);
        }
    }

    /**
     * Tips appear only when the context is an Activity; any other context, or null, skips them
     * silently, and runOnUiThread moves the UI work off the timer thread.
     */
    void showTipOnUiThread(Context context, String tip) {
        if (context != null && (context instanceof Activity)) {
            ((Activity) context).runOnUiThread(new ShowTipRunnable(this, context, tip));
        }
    }

    /**
     * Persists exactly the values passed in, so callers decide what is stored; for example,
     * checkAndReport saves 0 as the remaining time once the allowance is used up.
     */
    void saveState(Context context, String accountKey, long curTimeStamp, long remainPlayTime, long reportTime, long reportCount, long onlineTime) {
        RealNameLog.info("chenMiTask", "===============存储当前游戏时间：" + TimeUtils.formatDateTime(curTimeStamp)
                + ",当前玩家游戏事件：" + onlineTime + "，当前游戏剩余时间：" + remainPlayTime
                + ",需要上报时间：" + reportTime + "上报服务端失败次数："
                + reportFailedCount + "===============");
        SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "cur_server_time"), curTimeStamp);
        SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "remain_play_time"), remainPlayTime);
        SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_time"), reportTime);
        SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_failed_count"), reportCount);
        SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "oneline_time"), onlineTime);
    }

    public void setListener(PlayStateListener playStateListener) {
        this.listener = playStateListener;
    }

    /**
     * Does nothing without a config. The time-of-day check runs first and takes precedence over
     * used-up time; either breach saves the state and notifies the listener. Since every active
     * tick calls this again, notifications repeat while the breach lasts, unless the task stops
     * running.
     */
    void checkAndReport(boolean sync) {
        if (serverConfig != null) {
            if (checkTimeRange(serverConfig)) {
                if (!hasRemainTime(sync)) { // 超过了天的最大可玩时间
                    RealNameLog.info("chenMiTask", "超过游戏时间:" + getModeName());
                    saveState(context, accountKey, getCurrentServerTime(), 0, reportTime, reportFailedCount, getOnlineTime());
                    // 通知回调
                    if (listener != null) {
                        listener.onOverPlayTime(getModeName(), "超过游戏时间");
                    }
                }
            } else {
                RealNameLog.info("chenMiTask", "不在规定时间段");
                saveState(context, accountKey, getCurrentServerTime(), getRemainingTime(), reportTime, reportFailedCount, getOnlineTime());
                if (listener != null) {
                    listener.onNotInPlayTime(getModeName(), "不在规定时间段");
                }
            }
        }
    }

    /**
     * 检查游戏时间范围，判断当前时间是否在玩游戏规定的时间段内
     */
    protected abstract boolean checkTimeRange(RealNameConfig.PlayTimeInfo config);

    // 暂停计时期间仍推进本地记录的服务器时间
    void tickIdle() {
        // Only idleTime advances, so the play counters stop while paused but getCurrentServerTime
        // keeps moving.
        idleTime += step;
    }

    /**
     * Subclasses call this after the base constructor has already clamped remainPlayTime against
     * its own computed allowance.
     */
    void setMaxPlayTime(long t) {
        maxPlayTime = t;
    }

    protected abstract String getModeName();

    /**
     * This differs from reportOnlineTime only in sending isRecord "0" instead of "1"; the reply
     * goes to a QueryTimeCallback that holds this task.
     */
    void queryServerTime() {
        RealNameLog.debug("查询服务器时间");
        Map params = new HashMap<>();
        params.put("isRecord", "0");
        if (dataProvider != null) {
            dataProvider.getData("record_online_time", params, new QueryTimeCallback(this));
        } else {
            RealNameLog.info("chenMiTask", "查询统计时长失败mIRealNameDataProvider == null");
        }
    }

    // 上报统计数据到服务器
    void reportOnlineTime() {
        RealNameLog.info("chenMiTask", "上报服务器玩家在线时间");
        // Without a data provider the report is skipped silently, yet the caller still resets
        // reportTime.
        if (dataProvider != null) {
            Map param = new HashMap<>();
            param.put("isRecord", "1");
            dataProvider.getData("record_online_time", param, new ReportTimeCallback(this));
        }
    }

    boolean shouldReportTime() {
        // With the default 300-second interval and a step of 1, a report goes out every 300 active
        // ticks.
        return reportTime >= reportInterval;
    }

    boolean shouldReportOnline() {
        // This gates local saves, not server reports: it becomes true after 120 seconds of unsaved
        // online time.
        return unreportedOnlineTime >= 120;
    }

    long getCurrentServerTime() {
        // Example: stamp S with 40 active seconds and 20 paused seconds gives S+60, so the clock
        // also runs while paused.
        return serverTime + elapsedTime + idleTime;
    }

    /**
     * @return 剩余可玩的时间间隔(s)
     */
    long getRemainingTime() {
        // The result goes negative once onlineTime passes the allowance, and hasRemainTime treats
        // that as used up.
        return maxPlayTime - getOnlineTime();
    }

    /**
     * 获取玩家在线总时长，包括初始化时读取本地记录的在线时间
     */
    long getOnlineTime() {
        return onlineTime;
    }

    boolean isAppActive() {
        boolean ret = true;
        // The paused flag is read from the shared ChenMiManager on every tick, so subclasses count
        // play time only while it reports not paused.
        if (ChenMiManager.getInstance().isPaused()) {
            RealNameLog.debug("chenMiTask", "应用在后台，或者锁屏状态...");
            ret = false;
        }
        return ret;
    }

    @Override
    public void run() {
        RealNameLog.debug("chenMiTask", "===============进入计时===============");
        RealNameLog.debug("chenMiTask", "当前本地时间：" + TimeUtils.formatDateTime(getCurrentServerTime()) + ",时间戳：" + getCurrentServerTime());
    }
}
