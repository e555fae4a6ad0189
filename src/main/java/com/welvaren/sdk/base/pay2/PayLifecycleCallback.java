/*
 * Watches activity lifecycle events but acts only for the launcher's own activity, compared by
 * identity. When that activity resumes, the active H5 pay is finished and AppH5Pay.onResume runs;
 * when it pauses, the pay content's onPause runs. Other activities and events are ignored.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welvaren.sdk.pay.AppH5Pay;
import com.welvaren.sdk.pay.PayH5;

/**
 * 充值界面打开时游戏 Activity 的暂停与恢复：暂停时通知界面，从微信、QQ 等返回时报告 H5 支付的结果
 */
class PayLifecycleCallback implements Application.ActivityLifecycleCallbacks {
	final PayLauncher owner;

	PayLifecycleCallback(PayLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activity == owner.activity) {
			PayH5.finishActive();
			AppH5Pay.onResume();
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity == owner.activity) {
			owner.content.onPause();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
