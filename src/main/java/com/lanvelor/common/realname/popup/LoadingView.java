package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        if (ScreenUtil.width > ScreenUtil.height) {
            layoutParams.width = ScreenUtil.dp(Dimens.landscapeWidth);
            layoutParams.height = ScreenUtil.dp(Dimens.landscapeHeight);
        } else {
            layoutParams.width = ScreenUtil.dp(Dimens.portraitWidth);
            layoutParams.height = ScreenUtil.dp(Dimens.portraitHeight);
            if (layoutParams.width > ScreenUtil.width - ScreenUtil.dp(20.0f)) {
                layoutParams.width = ScreenUtil.width - ScreenUtil.dp(20.0f);
            }
        }
        this.root.setLayoutParams(layoutParams);
        this.root.setOnTouchListener(new LoadingTouchListener(this));
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 17;
        layoutParams2.width = ScreenUtil.dp(150.0f);
        layoutParams2.height = ScreenUtil.dp(150.0f);
        frameLayout.setLayoutParams(layoutParams2);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1090519040, -1090519040});
        gradientDrawable.setCornerRadius(ScreenUtil.dp(5.0f));
        frameLayout.setBackgroundDrawable(gradientDrawable);
        this.container = frameLayout;
        this.root.addView(frameLayout);
        ProgressBar progressBar2 = new ProgressBar(context);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams3.gravity = 17;
        layoutParams3.width = ScreenUtil.dp(80.0f);
        layoutParams3.height = ScreenUtil.dp(80.0f);
        progressBar2.setLayoutParams(layoutParams3);
        progressBar2.setIndeterminate(true);
        progressBar2.setIndeterminateDrawable(TextUtils.isEmpty(this.iconName) ? ScreenUtil.getDrawable("base_login_loading_circle.png") : ScreenUtil.getDrawable(this.iconName));
        this.progressBar = progressBar2;
        this.container.addView(progressBar2);
        Drawable drawable = ScreenUtil.getDrawable(ResourceManager.getInstance().getIconName());
        View view = new View(context);
        FrameLayout.LayoutParams createIconParams = ScreenUtil.createIconParams(drawable, 50.0f);
        createIconParams.gravity = 17;
        view.setLayoutParams(createIconParams);
        view.setBackgroundDrawable(drawable);
        this.iconView = view;
        this.container.addView(this.iconView);
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams4.gravity = 81;
        textView.setPadding(0, 0, 0, ScreenUtil.dp(0.0f));
        textView.setLayoutParams(layoutParams4);
        textView.setTextSize(0, ScreenUtil.dp(14.0f));
        textView.setTextColor(-3355444);
        this.container.addView(textView);
        this.messageText = textView;
        this.container.setPadding(0, 0, 0, ScreenUtil.dp(15.0f));
        this.root.setVisibility(8);
    }

    public void hide() {
        this.root.setVisibility(8);
        this.progressBar.clearAnimation();
    }

    public void show(String str) {
        this.messageText.setText(str == null ? "" : str);
        if (this.root.getVisibility() != 0) {
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            this.progressBar.clearAnimation();
            this.progressBar.startAnimation(rotateAnimation);
            this.root.setVisibility(0);
        }
    }

    @Override
    public ViewGroup getContainer() {
        return super.getContainer();
    }
}
