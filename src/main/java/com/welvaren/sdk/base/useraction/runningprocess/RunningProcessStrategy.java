package com.welvaren.sdk.base.useraction.runningprocess;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welvaren.sdk.base.util.DebugLog;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.AndroidProcess;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class RunningProcessStrategy {
    protected static String TAG;
    protected static int STATE_UNKNOWN;
    protected static int STATE_FAILED;
    protected static int STATE_OK;
    protected static int procFileState;
    protected static int statFileState;
    protected static int clockTicksState;
    protected static long clockTicks;
    protected Context appContext;

    static {
        TAG = "UserAction IRPStrategy";
        STATE_UNKNOWN = 0;
        STATE_FAILED = -1;
        STATE_OK = 1;
    }

    public RunningProcessStrategy(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static boolean isClockTicksAvailable() {
        boolean available = true;
        if (clockTicksState != STATE_OK) {
            if (clockTicksState == STATE_FAILED) {
                available = false;
            } else {
                long ticks = queryClockTicks();
                if (ticks > 0L) {
                    clockTicks = ticks;
                    clockTicksState = STATE_OK;
                } else {
                    clockTicksState = STATE_FAILED;
                    available = false;
                }
            }
        }

        return available;
    }

    // Queries sysconf through Libcore by reflection; returns 0 on failure.
    protected static long queryClockTicks() {
        try {
            int name;
            try {
                name = Class.forName("android.system.OsConstants").getField("_SC_CLK_TCK").getInt(null);
            } catch (ClassNotFoundException e) {
                name = Class.forName("libcore.io.OsConstants").getField("_SC_CLK_TCK").getInt(null);
            }

            Object os = Class.forName("libcore.io.Libcore").getField("os").get(null);
            Method sysconf = os.getClass().getMethod("sysconf", new Class[]{Integer.TYPE});
            return ((Long) sysconf.invoke(os, new Object[]{name})).longValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static boolean isProcFileReadable() {
        boolean readable = true;
        if (procFileState != STATE_OK) {
            if (procFileState == STATE_FAILED) {
                readable = false;
            } else {
                checkProcFiles();
                if (procFileState != STATE_OK) {
                    readable = false;
                }
            }
        }

        return readable;
    }

    public static boolean isStatFileReadable() {
        boolean readable = true;
        if (statFileState != STATE_OK) {
            if (statFileState == STATE_FAILED) {
                readable = false;
            } else {
                checkProcFiles();
                if (statFileState != STATE_OK) {
                    readable = false;
                }
            }
        }

        return readable;
    }

    // Both checks need three readable processes; the first failure stops the scan.
    protected static void checkProcFiles() {
        int statCount = 0;
        List processes = AndroidProcesses.getRunningAppProcesses();
        int procCount = 0;

        for (Iterator iterator = processes.iterator(); iterator.hasNext(); ) {
            AndroidAppProcess process = (AndroidAppProcess) iterator.next();

            try {
                process.oom_adj();
                process.oom_score();
                process.oom_score_adj();
                ++procCount;
                if (procCount != 3) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }

        Iterator statIterator = processes.iterator();

        while (statIterator.hasNext()) {
            AndroidAppProcess process = (AndroidAppProcess) statIterator.next();

            try {
                process.stat().starttime();
                ++statCount;
                if (statCount != 3) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }

        procFileState = procCount == 3 ? STATE_OK : STATE_FAILED;
        statFileState = statCount == 3 ? STATE_OK : STATE_FAILED;
        DebugLog.logInfo(TAG, "checkProcFile, procFileState: " + procFileState + "　, statFileState: " + statFileState);
    }

    public abstract String getStrategyName();

    public String getAppLabel(String packageName) {
        ApplicationInfo info = null;
        PackageManager manager = null;

        try {
            manager = this.appContext.getPackageManager();
            info = manager.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            ;
        }

        return info != null ? manager.getApplicationLabel(info).toString() : "";
    }

    public abstract String getStrategyDescription();

    /**
     * 仅支持 6.x 及以下系统：5.x、6.x 需可读取 proc 文件，更早的系统使用旧策略
     */
    public static class StrategyFactory {
        public static RunningProcessStrategy create(Context context) {
            RunningProcessStrategy strategy = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (LollipopProcessStrategy.isProcFileReadable()) {
                        strategy = new LollipopProcessStrategy(context);
                    }
                } else {
                    strategy = new LegacyProcessStrategy(context);
                }
            }

            return strategy;
        }
    }

    // Orders by the stat value descending, then by name; falls back to the pid when stat can't be read.
    public static final class ProcessComparator implements Comparator {
        public ProcessComparator() {
        }

        public int compareProcesses(AndroidProcess first, AndroidProcess second) {
            int result = 1;

            try {
                long firstValue = first.stat().starttime();
                long secondValue = second.stat().starttime();
                if (firstValue >= secondValue) {
                    result = firstValue > secondValue ? -1 : first.name.compareToIgnoreCase(second.name);
                }
            } catch (Exception e) {
                e.printStackTrace();
                int firstFallback = first.pid;
                int secondFallback = second.pid;
                if (firstFallback >= secondFallback) {
                    result = firstFallback > secondFallback ? -1 : first.name.compareToIgnoreCase(second.name);
                }
            }

            return result;
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareProcesses((AndroidProcess) first, (AndroidProcess) second);
        }
    }
}
