/*
 * Plays a fade-in, hold and fade-out on a view as one animation set and hides the view when it
 * ends.
 */
package com.welvaren.sdk.base.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * 视图动画
 */
public class AnimUtils {

	/**
	 * 淡入、停留、淡出（毫秒），结束后隐藏视图
	 */
	public static void fadeInOut(View view, int fadeIn, int hold, int fadeOut) {
		view.clearAnimation();
		// false gives each alpha animation its own interpolator instead of a shared one.
		AnimationSet set = new AnimationSet(false);
		Animation in = new AlphaAnimation(0f, 1f);
		in.setDuration(fadeIn);
		set.addAnimation(in);
		Animation out = new AlphaAnimation(1f, 0f);
		// Fade-out waits for fade-in plus hold: with 300, 1000 and 300 it fades in over 0-300,
		// holds to 1300 and is gone by 1600 ms.
		out.setStartOffset(fadeIn + hold);
		out.setDuration(fadeOut);
		set.addAnimation(out);
		set.setAnimationListener(new HideOnEndListener(view));
		view.setVisibility(View.VISIBLE);
		view.startAnimation(set);
	}
}
