/*
 * Static wrappers over android.util.Log that write under one shared tag and put the caller's tag
 * inside the message as "tag: msg". The single-argument forms use String.valueOf, so a null
 * message logs as "null".
 */
package com.lanvelor.common.realname.util;

import android.util.Log;

/**
 * 实名制的日志
 */
public class RealNameLog {
    private static final String TAG = "realname";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }
}
