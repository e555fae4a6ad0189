/*
 * Fills the inherited RealNameConfig fields from one JSON text, reading each known top-level key
 * only if it is present and clamping the integer modes to their allowed values with 0 as the
 * fallback. The play-time values are then copied into the alias fields of playTimeInfo. A
 * JSONException anywhere makes parse return false, but fields assigned before the failure keep
 * their new values. Empty or null text returns false without touching any field.
 */
package com.lanvelor.common.realname.core;

import android.text.TextUtils;

import com.lanvelor.common.realname.util.RealNameLog;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析JSON格式的实名制网络数据
 */
public class JsonRealNameConfig extends RealNameConfig {

    @Override
    public boolean parse(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            // Invalid JSON throws here and ends in the catch below, returning false.
            JSONObject config = new JSONObject(text);
            //取出登录的时候是否弹窗
            if (config.has("initialization")) {
                int login_init = config.getInt("initialization");
                RealNameLog.log("config dialog is " + login_init);
                // Only 0, 1 and 2 are kept; any other number, like 5, becomes 0, the same as a
                // missing key.
                if (login_init == 0) {
                    this.initialization = 0;
                } else if (login_init == 1) {
                    this.initialization = 1;
                } else if (login_init == 2) {
                    this.initialization = 2;
                } else {
                    this.initialization = 0;
                }
            } else {
                this.initialization = 0;
            }

            //取出充值与实名制的相关配置信息
            if (config.has("recharge_realname")) {
                JSONObject realname = config.getJSONObject("recharge_realname");
                // Once recharge_realname exists, type and limit_config are required inside it; a
                // missing one throws JSONException and parse fails.
                int type = realname.getInt("type");
                String json_limit_config = realname.getString("limit_config");
                // limit_config is read as a string and handed to parseLimitConfig before
                // limitItems is logged.
                parseLimitConfig(json_limit_config);
                for (int i = 0; i < this.limitItems.size(); i++) {
                    RealNameLog.log("age is " + this.limitItems.get(i).age + " ,money is " + this.limitItems
                            .get(i).money);
                }
                // The server type is remapped, not copied: 1 becomes rechargeMode 2 and 2 becomes
                // rechargeMode 1, while 0 and any unknown value give 0.
                if (type == 0) {
                    RealNameLog.log("充值无需开启实名制");
                    rechargeMode = 0;
                } else if (type == 1) {
                    RealNameLog.log("充值开启实名制，不开启无法充值");
                    rechargeMode = 2;
                } else if (type == 2) {
                    RealNameLog.log("开启实名制，不阻止充值");
                    rechargeMode = 1;
                } else {
                    RealNameLog.log("没有配置信息");
                    rechargeMode = 0;
                }
            } else {
                rechargeMode = 0;
            }

            if (config.has("is_anti_addiction")) {
                // Same clamping as initialization: only 1 turns anti-addiction on.
                int anti_addiction = config.getInt("is_anti_addiction");
                if (anti_addiction == 0) {
                    antiAddiction = 0;
                } else if (anti_addiction == 1) {
                    antiAddiction = 1;
                } else {
                    antiAddiction = 0;
                }
            } else {
                antiAddiction = 0;
            }

            if (config.has("play_time")) {
                String json_play_time = config.getString("play_time");
                parsePlayTimeConfig(json_play_time);
                RealNameLog.log("" + playTimeInfo.start + "" + playTimeInfo.end);
            }

            if (config.has("game_time")) {
                // game_time, visitor_duration and visitor_gap keep their previous values when
                // absent, unlike the integer modes above, which reset to 0.
                playTimeInfo.playTime = config.getLong("game_time");
            }

            if (config.has("visitor_duration")) {
                // These two are read as strings and converted separately; a non-numeric value such
                // as "abc" is swallowed here, so the rest of the parse still runs and the old
                // value stays.
                try {
                    String visitor_duration = config.getString("visitor_duration");
                    playTimeInfo.visitorDuration = Float.valueOf(visitor_duration).floatValue();
                } catch (Exception e) {
                }
            }

            if (config.has("visitor_gap")) {
                try {
                    String visitor_gap = config.getString("visitor_gap");
                    playTimeInfo.visitorGap = Long.valueOf(visitor_gap).longValue();
                } catch (Exception e) {
                }
            }

            if (config.has("server_time")) {
                this.serverTime = config.getLong("server_time");
            }

            if (config.has("record_gap_time")) {
                this.recordGapTime = config.getInt("record_gap_time");
            }
            // Copied after all reads so the alias fields match the final values, including values
            // left from an earlier parse when a key was missing.
            playTimeInfo.normalPlayMinutes = playTimeInfo.playTime;
            playTimeInfo.guestPlayHours = playTimeInfo.visitorDuration;
            playTimeInfo.guestPlayDays = playTimeInfo.visitorGap;
            playTimeInfo.forbidStartTime = playTimeInfo.start;
            playTimeInfo.forbidEndTime = playTimeInfo.end;

            if (config.has("tip_message")) {
                JSONObject message = config.getJSONObject("tip_message");
                // tipMessages is appended to and not cleared here, so parsing again on the same
                // object adds entries after the existing ones; each getString throws when its key
                // is absent, which aborts the whole parse.
                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));

                this.tipMessages.add(URLDecoder.decode(message.getString("")));
                this.tipMessages.add(URLDecoder.decode(message.getString("")));
                this.tipMessages.add(URLDecoder.decode(message.getString("")));
                this.tipMessages.add(URLDecoder.decode(message.getString("")));
                this.tipMessages.add(URLDecoder.decode(message.getString("")));
                for (Iterator it = tipMessages.iterator(); it.hasNext(); ) {
                    RealNameLog.log("========================:  " + it.next());
                }
            }
            // Reaching here means every present key parsed; absent optional keys never cause
            // false.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();

            return false;
        }
    }
}
