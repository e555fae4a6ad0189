/*
 * Notified when play falls outside the allowed hours or exceeds the allowed time, with a type and
 * tip text.
 */
package com.lanvelor.common.realname.core.chenmi;

/**
 * 计时器的游戏时间限制事件，type为guest或normal
 */
public interface PlayStateListener {

    void onNotInPlayTime(String type, String tip);

    void onOverPlayTime(String type, String tip);
}
