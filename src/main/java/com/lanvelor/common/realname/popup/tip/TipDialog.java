package com.lanvelor.common.realname.popup.tip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.common.realname.popup.DialogFactory;
import com.lanvelor.common.realname.popup.ScreenUtil;
import com.lanvelor.common.realname.util.RealNameLog;

public class TipDialog {
    TextView confirmButton;
    String confirmLabel = "知道了";
    String countdownText = "还有10分钟即将下线";
    private Dialog dialog;
    private Handler handler = new Handler(Looper.getMainLooper(), new TimeoutCallback(this));
    private int timeoutMillis = 5000;
    String tipText = "根据国家相关政策规定，未成年人（未满18岁）在晚22：00至早8：00之间无法进行游戏，请您合理安排游戏时间。";
    private View.OnClickListener clickListener = new ConfirmClickListener(this);

    private Dialog createDialog(Context context) {
        Dialog create = DialogFactory.create(context);
        if (create != null) {
            Window window = create.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            attributes.height = -2;
            attributes.gravity = 48;
            attributes.flags = 1064;
            attributes.alpha = 1.0f;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(0));
            create.onWindowAttributesChanged(attributes);
            create.setCancelable(false);
            create.setCanceledOnTouchOutside(false);
            create.setOnDismissListener(new TipDismissListener(this));
        }
        return create;
    }

    final void release() {
        this.dialog = null;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public static class Builder {
        String confirm;
        Context context;
        String countdown;
        String tip;
        int timeout = 5000;

        public Builder setTimeout(int timeout2) {
            this.timeout = timeout2;
            return this;
        }

        public Builder setContext(Context context2) {
            this.context = context2;
            return this;
        }

        public Builder setTip(String str) {
            this.tip = str;
            return this;
        }

        public TipDialog build() {
            if (this.context != null) {
                TipDialog tipDialog = new TipDialog(this.context);
                if (TextUtils.isEmpty(this.tip)) {
                    this.tip = "根据国家相关政策规定，未成年人（未满18岁）在晚22：00至早8：00之间无法进行游戏，请您合理安排游戏时间。";
                }
                if (TextUtils.isEmpty(this.countdown)) {
                    this.countdown = "还有10分钟即将下线";
                }
                if (TextUtils.isEmpty(this.confirm)) {
                    this.confirm = "知道了";
                }
                tipDialog.confirmLabel = this.confirm;
                tipDialog.countdownText = this.countdown;
                tipDialog.tipText = this.tip;
                tipDialog.timeoutMillis = this.timeout;
                tipDialog.buildLayout(this.context);
                return tipDialog;
            }
            throw new IllegalStateException("MainHost is empty or invalid");
        }

        public Builder setCountdown(String str) {
            this.countdown = str;
            return this;
        }

        public Builder setConfirm(String str) {
            this.confirm = str;
            return this;
        }
    }

    public TipDialog(Context context) {
        this.dialog = createDialog(context);
    }

    public void show() {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
            if (this.handler != null) {
                // Message 1 fires once the display timeout has elapsed.
                this.handler.removeCallbacksAndMessages(null);
                this.handler.sendEmptyMessageDelayed(1, this.timeoutMillis);
            }
        }
    }

    public void buildLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        linearLayout.setBackgroundDrawable(ScreenUtil.getDrawable("base_realname_tip_bg.png"));
        linearLayout.getBackground().setAlpha(240);
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        if (ScreenUtil.isLandscape()) {
            layoutParams2.topMargin = ScreenUtil.dp(8.0f);
            layoutParams2.leftMargin = ScreenUtil.dp(50.0f);
            layoutParams2.rightMargin = ScreenUtil.dp(50.0f);
        } else {
            layoutParams2.topMargin = ScreenUtil.dp(8.0f);
            layoutParams2.leftMargin = ScreenUtil.dp(24.0f);
            layoutParams2.rightMargin = ScreenUtil.dp(24.0f);
        }
        linearLayout2.setLayoutParams(layoutParams2);
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(1);
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
        textView.setText(Html.fromHtml(this.tipText));
        textView.setTextSize(0, ScreenUtil.dp(14.0f));
        textView.setTextColor(-132615);
        textView.setLayoutParams(layoutParams3);
        linearLayout3.addView(textView);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
        if (ScreenUtil.isLandscape()) {
            layoutParams4.topMargin = ScreenUtil.dp(5.0f);
            layoutParams4.bottomMargin = ScreenUtil.dp(5.0f);
        } else {
            layoutParams4.topMargin = ScreenUtil.dp(5.0f);
            layoutParams4.bottomMargin = ScreenUtil.dp(13.0f);
        }
        relativeLayout.setLayoutParams(layoutParams4);
        TextView textView2 = new TextView(context);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams5.addRule(9);
        textView2.setText(this.countdownText);
        textView2.setTextSize(0, ScreenUtil.dp(14.0f));
        textView2.setTextColor(-2697771);
        textView2.setGravity(17);
        textView2.setLayoutParams(layoutParams5);
        TextView textView3 = new TextView(context);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams6.addRule(11);
        textView3.setText(this.confirmLabel);
        textView3.setTextSize(0, ScreenUtil.dp(14.0f));
        textView3.setTextColor(-12285238);
        textView3.setLayoutParams(layoutParams6);
        textView3.setOnClickListener(this.clickListener);
        this.confirmButton = textView3;
        relativeLayout.addView(textView2);
        relativeLayout.addView(textView3);
        linearLayout2.addView(linearLayout3);
        linearLayout2.addView(relativeLayout);
        linearLayout.addView(linearLayout2);
        if (this.dialog != null) {
            this.dialog.setContentView(linearLayout);
        }
    }

    public void dismiss() {
        RealNameLog.log("关闭防沉迷提示弹窗");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            release();
        }
    }
}
