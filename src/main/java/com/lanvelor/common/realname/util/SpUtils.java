/*
 * Static helpers that read or write one value in a named private SharedPreferences file, looking
 * the file up again on each call. Reads return def when the key is absent.
 */
package com.lanvelor.common.realname.util;

import android.content.Context;

/**
 * SharedPreferences的读写
 */
public class SpUtils {

    public static long getLong(Context context, String file, String key, long def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(Context context, String file, String key, long value) {
        // apply writes to disk asynchronously, but later reads see the new value at once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
