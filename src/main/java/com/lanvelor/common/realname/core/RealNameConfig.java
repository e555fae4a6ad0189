/*
 * Abstract holder of real-name and play-limit settings, filled by subclasses through parse. It
 * also holds parsing helpers the subclasses share: the recharge limit list, the forbidden time
 * range, and the verification check that records the player's age. Fields are public and changed
 * in place; parseLimitConfig appends without clearing, so calling it twice keeps both sets of
 * items.
 */
package com.lanvelor.common.realname.core;

import android.text.TextUtils;

import com.lanvelor.common.realname.util.RealNameLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名制与防沉迷的配置信息
 */
public abstract class RealNameConfig {

    // 服务器未下发提示语时使用的默认提示语，与tip_message的13条一一对应
    public static String[] DEFAULT_TIP_MESSAGES = {
            "", "",
            "超过可玩游戏时间",
            "不在可玩游戏时间",
            "",
            "超过可玩游戏时间",
            "游戏时长仅剩下10分钟",
            "", "", "", "", "", ""
    };

    // 服务器下发的提示语
    public List<String> tipMessages = new ArrayList<String>();
    // 登录时是否弹窗 0/1/2
    public int initialization;
    // 充值时的实名制模式，-1 表示尚未配置
    public int rechargeMode = -1;
    // 各年龄段的充值限额
    public List<LimitItem> limitItems = new ArrayList<LimitItem>();
    // 是否开启防沉迷
    public int antiAddiction;
    // 游戏时间相关配置
    public PlayTimeInfo playTimeInfo = new PlayTimeInfo();
    // 服务器时间（秒）
    public long serverTime;
    // 上报在线时长的间隔（分钟）
    public int recordGapTime;
    // 玩家的认证信息
    public PlayerInfo playerInfo = new PlayerInfo();

    public abstract boolean parse(String text);

    /**
     * True once a recharge mode of 0 or more has been set; the default -1 means none.
     */
    public boolean isRechargeConfigured() {
        return rechargeMode >= 0;
    }

    /**
     * 解析充值限额，格式 "age:money|age:money"
     */
    void parseLimitConfig(String limitConfig) {
        if (TextUtils.isEmpty(limitConfig)) {
            return;
        }
        // Example: " 8:0|16:200 " yields the items (8, 0) and (16, 200). A part without exactly
        // one colon is skipped silently, and a part with a non-numeric side is logged and skipped.
        String[] parts = limitConfig.trim().split("\\|");
        for (int i = 0; i < parts.length; i++) {
            String[] pair = parts[i].split(":");
            if (pair.length == 2) {
                try {
                    LimitItem item = new LimitItem();
                    item.age = Integer.parseInt(pair[0].trim());
                    item.money = Integer.parseInt(pair[1].trim());
                    limitItems.add(item);
                } catch (NumberFormatException e) {
                    RealNameLog.warn("config", "limit_config: " + parts[i]);
                }
            }
        }
    }

    /**
     * 解析禁止游戏的时间段，格式 "HH:mm-HH:mm"
     */
    void parsePlayTimeConfig(String playTime) {
        if (TextUtils.isEmpty(playTime)) {
            return;
        }
        // Example: "22:00-08:00" sets start to 22:00 and end to 08:00. Text without exactly one
        // dash leaves both unchanged.
        String[] range = playTime.trim().split("-");
        if (range.length == 2) {
            playTimeInfo.start = range[0].trim();
            playTimeInfo.end = range[1].trim();
        }
    }

    /**
     * 解析认证信息，status为5表示已实名认证
     *
     * @return 是否已认证
     */
    boolean examine(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing status reads as -1 and fails the check; the age defaults to -1 when it is
            // absent.
            if (json.optInt("status", -1) == 5) {
                playerInfo.age = json.optInt("age", -1);
                return true;
            }
        } catch (Exception e) {
            // Unparseable data is logged and counts as not verified.
            RealNameLog.warn("config", "examine: " + data);
        }
        return false;
    }

    /**
     * Holds both the server's raw time settings and the values the timer uses; toString prints
     * only the timer's values.
     */
    public static class PlayTimeInfo {
        // 服务器下发的时间配置
        public String start;
        public String end;
        public long playTime;
        public float visitorDuration;
        public long visitorGap;
        // 计时器使用的时间配置
        public float guestPlayHours;
        public long guestPlayDays;
        public long normalPlayMinutes;
        public String forbidStartTime;
        public String forbidEndTime;

        @Override
        public String toString() {
            return "PlayTimeInfo{forbid=" + forbidStartTime + "-" + forbidEndTime + ", normalPlayMinutes="
                    + normalPlayMinutes + ", guestPlayHours=" + guestPlayHours + ", guestPlayDays=" + guestPlayDays + "}";
        }
    }

    public static class PlayerInfo {
        public int type;
        /**
         * Stays -1 until examine records a verified age.
         */
        public int age = -1;
    }

    public static class LimitItem {
        public int age;
        public int money;
    }
}
