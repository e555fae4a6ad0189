/*
 * Enforces the guest-mode play limit on each timer tick. The allowance is guestPlayHours in
 * seconds, and time of day is never restricted. Cached counters are kept across days until
 * guestPlayDays have passed since the first recorded guest play; then the account's cache is
 * reset. The shared PlayTimeTask constructor calls the overridden clearInvalidCache before it
 * loads the cached counters, so a reset here takes effect in the same session.
 */
package com.lanvelor.common.realname.playtime;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameConfig;
import com.lanvelor.common.realname.util.RealNameLog;
import com.lanvelor.common.realname.util.SpUtils;
import com.lanvelor.common.realname.util.TimeUtils;

/**
 * 游客计时器<br>
 *
 */
public class GuestPlayTask extends PlayTimeTask {

    public GuestPlayTask(Context context, RealNameConfig.PlayTimeInfo config, String accountKey, long serverTime) {
        super(context, config, accountKey, serverTime);
        // This repeats the base constructor's guest branch, so 2 hours gives 7200 seconds; the
        // cast drops any fraction of a second.
        setMaxPlayTime((long) (config.guestPlayHours * 60 * 60));
        RealNameLog.debug("chenMiTask", "===============" + "游客模式防沉迷:" + accountKey + "===============");
    }

    /**
     * This matches the base version, but here onlineTime keeps growing across days, because this
     * class resets the cache only after the guest period ends.
     */
    @Override
    void accumulateTime() {
        onlineTime += step; // 游客模式总在线时间，游客登录时从缓存获取
        elapsedTime += step;
        reportTime += step;
        unreportedOnlineTime += step;
    }

    @Override
    void clearInvalidCache(Context context, RealNameConfig.PlayTimeInfo playTimeConfig, long now, String accountKey) {
        // A non-positive day count is replaced by 15 and written back into the shared config
        // object, so later reads of guestPlayDays also see 15.
        if (playTimeConfig.guestPlayDays <= 0) { // 避免服务器数据解析错误不更新
            RealNameLog.info("chenMiTask", "解析错误，使用默认游玩天数:" + playTimeConfig.guestPlayDays);
            playTimeConfig.guestPlayDays = 15;
        }
        RealNameLog.info("chenMiTask", "游玩天数:" + playTimeConfig.guestPlayDays);
        long guestFirstLoginTimeStamp = SpUtils.getLong(this.context,
                "ssjj_rn", buildKey(accountKey, "guest_first_play_time"), -1L);
        if (guestFirstLoginTimeStamp <= 0) { // 尚未记录游客首次游玩时间
            RealNameLog.debug("chenMiTask", "首日游客登录，允许进入");
            // The first play time is stored only when TimeUtils accepts now; otherwise the key
            // stays unset and the next construction takes this branch again.
            if (TimeUtils.isValidTime(now)) {
                SpUtils.putLong(this.context, "ssjj_rn", buildKey(accountKey, "guest_first_play_time"), now); // 有效时间
            }
        } else {
            RealNameLog.debug("chenMiTask", "进入游客清缓存函数，当前时间：" + TimeUtils.formatDate(now) + "，首登时间：" +
                    TimeUtils.formatDate(guestFirstLoginTimeStamp));
            // Example: with 15 days the threshold is 15*86400 = 1,296,000, so a first play at T
            // and now at T+1,296,000 resets the cache and restarts the period from now.
            if (now - guestFirstLoginTimeStamp >= (playTimeConfig.guestPlayDays * 24 * 60 * 60)) { // 超过配置的游玩天数，重置游客缓存
                RealNameLog.info("chenMiTask", "游客登录超过15天，清除游客玩家游戏时间");
                SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "remain_play_time"), -1L);
                SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "guest_first_play_time"), now); // 有效时间
                SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "oneline_time"), 0L);
                SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_time"), 0L);
                SpUtils.putLong(context, "ssjj_rn", buildKey(accountKey, "report_failed_count"), 0L);
            }
        }
    }

    /**
     * 检查游戏时间范围，判断当前时间是否在玩游戏规定的时间段内
     */
    @Override
    protected boolean checkTimeRange(RealNameConfig.PlayTimeInfo config) {
        return true; // 游客模式不限制游戏时间
    }

    @Override
    protected String getModeName() {
        return "guest";
    }

    /**
     * After the first tick, each active tick adds step to the counters, saves them locally once
     * 120 seconds are unsaved, and checks the limits; guests never report online time to the
     * server, and paused ticks only advance idleTime.
     */
    @Override
    public void run() {
        super.run();
        if (!firstRun) {
            if (isAppActive()) {
                accumulateTime();
                // A non-positive allowance, such as guestPlayHours of 0, skips both saving and the
                // limit check, so such a guest is never stopped.
                if (maxPlayTime <= 0) {
                    RealNameLog.info("chenMiTask", "服务器可玩时长有误，不启动防沉迷" + remainPlayTime);
                } else {
                    if (shouldReportOnline()) { // 每2分钟保存一次计时状态到本地缓存
                        saveState(context, accountKey, getCurrentServerTime(), getRemainingTime(), reportTime, reportFailedCount, getOnlineTime());
                        unreportedOnlineTime = 0;
                    }
                    checkAndReport(true); // 处理计时器状态
                }
            } else {
                RealNameLog.debug("chenMiTask", "不用计时状态..." + idleTime);
                tickIdle();
            }
        } else { // 首次启动计时器
            // 判断当前是否超过时间
            RealNameLog.info("chenMiTask", "首次进入计时器，判断当前游戏时间和时段是否非法");
            // The first tick only checks the limits, with tips allowed, so a guest already over
            // the allowance is reported at once; counting starts on the next tick.
            checkAndReport(true);
            firstRun = false;
        }
    }

}
