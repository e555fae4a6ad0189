/*
 * Shows and hides a modal loading dialog from any thread. show and dismiss post
 * ShowLoadingRunnable or DismissLoadingRunnable to the activity's UI thread; the dialog is created
 * once, lazily, and then reused. The dialog is an inner class, so it reads the helper's message
 * and activity when it builds its content. release drops both references and belongs after the
 * last show or dismiss, because those calls go through the activity.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;

public class LoadingDialogHelper {
	Activity activity;
	/**
	 * Created on the first show and kept across dismisses. Only the runnables on the UI thread
	 * read or write it.
	 */
	LoadingDialog loadingDialog;
	private String message;

	public LoadingDialogHelper(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void show() {
		// runOnUiThread runs the runnable at once when already on the UI thread; otherwise it
		// queues it.
		activity.runOnUiThread(new ShowLoadingRunnable(this));
	}

	public void dismiss() {
		activity.runOnUiThread(new DismissLoadingRunnable(this));
	}

	public void release() {
		loadingDialog = null;
		activity = null;
	}

	/**
	 * Not static, so instances are made with owner.new and can reach the helper's message and
	 * activity.
	 */
	public class LoadingDialog extends AlertDialog {

		protected LoadingDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// AlertDialog calls onCreate once for this instance before it first appears, so the
			// view tree below is built once and reused across shows.
			super.onCreate(savedInstanceState);

			Context context = getContext();
			LinearLayout frameLayout = new LinearLayout(context);
			// A bar 50 dp tall and as wide as its content, centred by gravity.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					DisplayUtil.dip2px(context, 50f));
			layoutParams.gravity = Gravity.CENTER;
			frameLayout.setOrientation(LinearLayout.HORIZONTAL);
			frameLayout.setLayoutParams(layoutParams);

			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(0xe51f2337);
			gradientDrawable.setCornerRadius(DisplayUtil.dip2px(context, 5f));
			frameLayout.setBackgroundDrawable(gradientDrawable);

			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
					DisplayUtil.dip2px(context, 20f), DisplayUtil.dip2px(context, 20f));
			imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			imageLayoutParams.setMargins( DisplayUtil.dip2px(activity, 17f), DisplayUtil.dip2px(activity, 10f), DisplayUtil.dip2px(activity, 8f), DisplayUtil.dip2px(activity, 10f));
			imageView.setLayoutParams(imageLayoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageDrawable(DisplayUtil.loadDrawable("pay2_ali_loading.png"));

			// Spins the icon about its own centre from 0 to 359 degrees every 900 ms. It repeats
			// without end at a constant speed.
			RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
			rotateAnimation.setDuration(900);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			imageView.startAnimation(rotateAnimation);

			TextView textView = new TextView(context);
			// A null or empty message falls back to the built-in loading text.
			textView.setText(TextUtils.isEmpty(message) ? "正在加载" : message);
			// This setTextSize overload takes scaled pixels, unlike the pixel-unit sizes set
			// through BaseItemView.
			textView.setTextSize(16);
			textView.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			textLayoutParams.setMargins(0, 0, DisplayUtil.dip2px(context, 17f), 0);
			textView.setLayoutParams(textLayoutParams);

			frameLayout.addView(imageView);
			frameLayout.addView(textView);

			setContentView(frameLayout);
			// The back key cannot close it, so it stays up until dismiss is called through the
			// helper.
			setCancelable(false);
		}
	}
}
