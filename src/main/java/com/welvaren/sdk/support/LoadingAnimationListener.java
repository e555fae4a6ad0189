/*
 * Tracks a page transition animation. When the animation starts, the parent page is hidden; when
 * it ends, the content view is made visible, the stack's transitioning flag is cleared and its
 * loading indicator is hidden.
 */
package com.welvaren.sdk.support;

import android.view.View;
import android.view.animation.Animation;

class LoadingAnimationListener implements Animation.AnimationListener {
	private final PageView page;
	private final SupportViewStack owner;
	private final View animatedView;
	private final View contentView;
	
	LoadingAnimationListener(SupportViewStack owner, PageView page, View animated, View content) {
		this.owner = owner;
		this.page = page;
		this.animatedView = animated;
		this.contentView = content;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		animatedView.clearAnimation();
		contentView.setVisibility(View.VISIBLE);
		owner.transitioning = false;//动画结束，过渡完成
		owner.hideLoading();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		// A page with no parent hides nothing.
		if(page.getParentPage() != null) {
			page.getParentPage().hide();
		}
	}
}
