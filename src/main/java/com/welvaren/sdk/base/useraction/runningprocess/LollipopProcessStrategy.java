/*
 * Process strategy that supplies only its name and description; the constructor passes the context
 * on to RunningProcessStrategy.
 */
package com.welvaren.sdk.base.useraction.runningprocess;

import android.content.Context;

/**
 * 5.x、6.x：从 /proc 文件读取运行中的进程
 */
public class LollipopProcessStrategy extends RunningProcessStrategy {

    public LollipopProcessStrategy(Context context) {
        super(context);
    }

    @Override
    public String getStrategyName() {
        return "LollipopProcessStrategy";
    }

    @Override
    public String getStrategyDescription() {
        return "5.x、6.x：从 /proc 文件读取运行中的进程";
    }
}
