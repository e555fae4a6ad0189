package com.lanvelor.common.realname;

import java.util.Map;

/**
 * 防沉迷的监听器，由游戏实现
 */
public interface IPlayChenMiListener {

    /**
     * @return true 由SDK弹出防沉迷对话框
     */
    boolean onChenMiCallback(int code, String msg, Map<String, String> data);
}
