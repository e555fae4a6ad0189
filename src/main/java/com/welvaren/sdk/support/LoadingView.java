/*
 * Builds a centred, touch-swallowing box holding a spinning progress circle and a message, hidden
 * until show is called. The box size is fixed in dp but clamped to the screen minus a 10dp margin
 * on each side. show starts an endless rotation only when the box is not already visible, and hide
 * stops it and collapses the box.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

public class LoadingView extends BaseSupportView {

	private FrameLayout container;
	private RelativeLayout contentLayout;
	private ProgressBar spinner;
	private TextView messageView;
	/**
	 * Fixed ids, so the message can be laid out RIGHT_OF the spinner.
	 */
	private int spinnerId = 699000;
	private int messageId = 699001;
	
	public LoadingView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		//为了屏蔽点击，直接创建一个拦截事件的布局
		container = new FrameLayout(context);
		//圆圈和文字区域
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		containerParams.gravity = Gravity.CENTER;
		if(DisplayUtil.screenWidth > DisplayUtil.screenHeight) {
			containerParams.width = DisplayUtil.dp(300);
			containerParams.height = DisplayUtil.dp(150);
		}
		else {
			containerParams.width = DisplayUtil.dp(300);
			containerParams.height = DisplayUtil.dp(150);
		}
		//处理超出屏幕的情况
		int maxWidth = DisplayUtil.screenWidth - DisplayUtil.dp(10) * 2;
		int maxHeight = DisplayUtil.screenHeight - DisplayUtil.dp(10) * 2;
		// For example, on a screen narrower than dp(300) plus 2 × dp(10), the width becomes
		// screenWidth minus 2 × dp(10); the height is clamped the same way against screenHeight.
		if(containerParams.width > maxWidth) {
			containerParams.width = maxWidth;
		}
		if(containerParams.height > maxHeight) {
			containerParams.height = maxHeight;
		}
		container.setLayoutParams(containerParams);
		// Touches inside the box are consumed, so they don't reach what lies behind it.
		container.setOnTouchListener(new ConsumeTouchListener(this));
		
		contentLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		contentParams.gravity = Gravity.CENTER;
		// Both gradient stops share one colour, so the background is a flat translucent black.
		GradientDrawable darkDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xbf000000, 0xbf000000});
		int radius = DisplayUtil.dp(5);
		// The eight values are x/y radius pairs for the four corners, all dp(5).
		darkDrawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		contentLayout.setBackgroundDrawable(darkDrawable);
		contentLayout.setPadding(DisplayUtil.dp(10), DisplayUtil.dp(10), DisplayUtil.dp(10), DisplayUtil.dp(10));
		container.addView(contentLayout, contentParams);
		//圆圈
		spinner = new ProgressBar(context);
		spinner.setId(spinnerId);
		spinner.setIndeterminate(true);
		Drawable drawable = DisplayUtil.getDrawable("base_login_loading_circle.png");
		spinner.setIndeterminateDrawable(drawable);
		RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rs.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rs.width = DisplayUtil.dp(40);
		rs.height = DisplayUtil.dp(40);
		contentLayout.addView(spinner, rs);
		//提示文字
		messageView = new TextView(context);
		messageView.setId(messageId);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(14));
		messageView.setTextColor(0xffcccccc);
		messageView.setText("加载中,请稍候");
		RelativeLayout.LayoutParams ts = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ts.setMargins(DisplayUtil.dp(15), 0, 0, 0);
		// The text sits to the right of the 40dp spinner with a 15dp gap and is centred vertically
		// in the box.
		ts.addRule(RelativeLayout.RIGHT_OF, spinnerId);
		ts.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ts.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		contentLayout.addView(messageView, ts);
		
		//默认隐藏
		container.setVisibility(View.GONE);
	}
	
	/**
	 * A null message shows as empty text; the box is then shown, so setting a message also reveals
	 * the loader.
	 */
	public void setMessage(String message) {
		if(messageView != null) {
			messageView.setText(message == null ? "" : message);
		}
		show();
	}
	
	/**
	 * The visibility check keeps repeated calls from restarting the spin. The rotation turns from
	 * 0 to 360 degrees about the spinner's centre in 1000 ms with a linear interpolator and
	 * repeats forever, giving one full turn per second.
	 */
	public void show() {
		if(container.getVisibility() != View.VISIBLE) {
			RotateAnimation anim = new RotateAnimation(
					0f, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(1000);
			anim.setInterpolator(new LinearInterpolator());
			spinner.clearAnimation();
			spinner.startAnimation(anim);
			container.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also works when the box is already hidden; it just resets visibility and stops any running
	 * spin.
	 */
	public void hide() {
		container.setVisibility(View.GONE);
		spinner.clearAnimation();
	}
	
	@Override
	public View getView() {
		return container;
	}
}
