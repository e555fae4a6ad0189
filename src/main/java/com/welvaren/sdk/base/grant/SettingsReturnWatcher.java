/*
 * Forwards every activity resume in the app to GrantDelegate.onSettingsReturn, which decides
 * whether the user came back from a settings page; all other lifecycle events are ignored.
 */
package com.welvaren.sdk.base.grant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity回到前台时交给GrantDelegate检查是否从设置页返回
 */
class SettingsReturnWatcher implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityResumed(Activity activity) {
		// No filtering happens here, so GrantDelegate sees the resume of every activity, including
		// ones that have nothing to do with a settings visit.
		GrantDelegate.onSettingsReturn(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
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
