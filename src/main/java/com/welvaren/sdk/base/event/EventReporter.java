/*
 * Logs a statistics event and forwards it to the game. The category becomes the event name, and
 * action and label travel in the Bundle under those keys.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;
import android.os.Bundle;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.DebugLog;

/**
 * 统计事件：记录日志并通知游戏（module "event"）
 */
public class EventReporter {

	public static void report(Context context, String category, String action, String label) {
		DebugLog.logInfo("event", category + "/" + action + ": " + label);
		Bundle data = new Bundle();
		data.putString("action", action);
		data.putString("label", label);
		WelvarenSDK.getInstance().notifyChanged("event", category, data);
	}
}
