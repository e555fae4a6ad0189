/*
 * Animation listener that sets its view to GONE when an animation ends, unless the view has since
 * started another one.
 */
package com.welvaren.sdk.base.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束后隐藏视图
 */
class HideOnEndListener implements Animation.AnimationListener {
	final View view;

	HideOnEndListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 已被新的动画替换时不隐藏
		if (view.getAnimation() == null || view.getAnimation() == animation) {
			// A view with no current animation is hidden too.
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
