/*
 * Builds a root box sized from Dimens, holding a centered rounded panel with a spinner, an icon
 * over it and a caption at its bottom; the box stays hidden until show is called. Sizes are fixed
 * at construction from the screen's current orientation. show sets the caption and starts a
 * constant-speed rotation when the box becomes visible, and hide removes the box from layout and
 * stops the rotation.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadingView extends BaseView {
    final ViewGroup container;
    final View iconView;
    private String iconName;
    final TextView messageText;
    final ProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Orientation comes from comparing ScreenUtil's width and height; equal values count as
        // portrait.
        if (ScreenUtil.width > ScreenUtil.height) {
            layoutParams.width = ScreenUtil.dp(Dimens.landscapeWidth);
            layoutParams.height = ScreenUtil.dp(Dimens.landscapeHeight);
        } else {
            layoutParams.width = ScreenUtil.dp(Dimens.portraitWidth);
            layoutParams.height = ScreenUtil.dp(Dimens.portraitHeight);
            // Portrait width keeps a dp(20) margin. For example, if dp(340) is 680, dp(20) is 40
            // and the screen is 600 wide, the width becomes 560.
            if (layoutParams.width > ScreenUtil.width - ScreenUtil.dp(20.0f)) {
                layoutParams.width = ScreenUtil.width - ScreenUtil.dp(20.0f);
            }
        }
        this.root.setLayoutParams(layoutParams);
        this.root.setOnTouchListener(new LoadingTouchListener(this));
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        frameParams.width = ScreenUtil.dp(150.0f);
        frameParams.height = ScreenUtil.dp(150.0f);
        frameLayout.setLayoutParams(frameParams);
        // Both gradient stops use the same color, so the panel is a solid fill with rounded
        // corners.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1090519040, -1090519040});
        gradientDrawable.setCornerRadius(ScreenUtil.dp(5.0f));
        frameLayout.setBackgroundDrawable(gradientDrawable);
        this.container = frameLayout;
        this.root.addView(frameLayout);
        ProgressBar bar = new ProgressBar(context);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.CENTER;
        barParams.width = ScreenUtil.dp(80.0f);
        barParams.height = ScreenUtil.dp(80.0f);
        bar.setLayoutParams(barParams);
        bar.setIndeterminate(true);
        // iconName is still null while the constructor runs, so the bundled default circle image
        // is the one chosen here.
        bar.setIndeterminateDrawable(TextUtils.isEmpty(this.iconName) ? ScreenUtil.getDrawable("base_login_loading_circle.png") : ScreenUtil.getDrawable(this.iconName));
        this.progressBar = bar;
        this.container.addView(bar);
        Drawable drawable = ScreenUtil.getDrawable(ResourceManager.getInstance().getIconName());
        View view = new View(context);
        // The icon is added after the bar, and FrameLayout draws later children on top, so it sits
        // centered over the spinner.
        FrameLayout.LayoutParams iconParams = ScreenUtil.createIconParams(drawable, 50.0f);
        iconParams.gravity = Gravity.CENTER;
        view.setLayoutParams(iconParams);
        view.setBackgroundDrawable(drawable);
        this.iconView = view;
        this.container.addView(this.iconView);
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caption is pinned to the panel's bottom center; the panel's dp(15) bottom padding,
        // set below, lifts it off the edge.
        textParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        textView.setPadding(0, 0, 0, ScreenUtil.dp(0.0f));
        textView.setLayoutParams(textParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp(14.0f));
        textView.setTextColor(Color.LTGRAY);
        this.container.addView(textView);
        this.messageText = textView;
        this.container.setPadding(0, 0, 0, ScreenUtil.dp(15.0f));
        this.root.setVisibility(View.GONE);
    }

    /**
     * Clearing the animation stops the rotation while hidden. A later show starts a fresh rotation
     * because the root is no longer VISIBLE.
     */
    public void hide() {
        this.root.setVisibility(View.GONE);
        this.progressBar.clearAnimation();
    }

    /**
     * A null message shows as empty text. The animation is built only when the root is not yet
     * VISIBLE, so repeated calls just update the caption without restarting the spin.
     */
    public void show(String message) {
        this.messageText.setText(message == null ? "" : message);
        if (this.root.getVisibility() != View.VISIBLE) {
            // The pivot is at half the bar's own width and height, so it turns about its center.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            this.progressBar.clearAnimation();
            this.progressBar.startAnimation(rotateAnimation);
            this.root.setVisibility(View.VISIBLE);
        }
    }
}
