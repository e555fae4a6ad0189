/*
 * Process strategy that supplies only its name and description; the constructor passes the context
 * on to RunningProcessStrategy.
 */
package com.welvaren.sdk.base.useraction.runningprocess;

import android.content.Context;

/**
 * 5.0 以下：旧策略，由 ActivityManager 获取运行中的进程
 */
public class LegacyProcessStrategy extends RunningProcessStrategy {

    public LegacyProcessStrategy(Context context) {
        super(context);
    }

    @Override
    public String getStrategyName() {
        return "LegacyProcessStrategy";
    }

    @Override
    public String getStrategyDescription() {
        return "5.0 以下：旧策略，由 ActivityManager 获取运行中的进程";
    }
}
