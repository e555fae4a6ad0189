/*
 * Shows a top-aligned, non-focusable banner with an HTML tip, a countdown line and a confirm
 * label, then posts a timed message to a main-looper handler. Builder replaces null or empty texts
 * with defaults and copies them into a new TipDialog. Only then does it build the layout, since
 * buildLayout reads those fields. show schedules the timeout message, while dismiss and release
 * drop the dialog and cancel pending messages, after which the instance cannot be shown again.
 */
package com.lanvelor.common.realname.popup.tip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
    /**
     * Bound to the main looper, so TimeoutCallback receives its messages on the UI thread
     * whichever thread calls show.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new TimeoutCallback(this));
    /**
     * Delay in milliseconds before the timeout message; Builder.build overwrites it.
     */
    private int timeoutMillis = 5000;
    String tipText = "根据国家相关政策规定，未成年人（未满18岁）在晚22：00至早8：00之间无法进行游戏，请您合理安排游戏时间。";
    private View.OnClickListener clickListener = new ConfirmClickListener(this);

    private Dialog createDialog(Context context) {
        // The null check covers a factory result of null, and every later use of the dialog field
        // is null-guarded as well.
        Dialog dialog = DialogFactory.create(context);
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width, content height, pinned to the top edge of the screen.
            attributes.gravity = Gravity.TOP;
            // The flags are assigned rather than OR-ed, so any earlier flags are replaced.
            // Not-touch-modal and not-focusable let touches outside the banner, and key focus, go
            // to the window behind.
            attributes.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            attributes.alpha = 1.0f;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.onWindowAttributesChanged(attributes);
            // Back presses and outside taps do not close the banner.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new TipDismissListener(this));
        }
        return dialog;
    }

    /**
     * Drops the dialog and cancels any pending timeout message so it cannot arrive after closing.
     * Because show needs a non-null dialog, the instance cannot be reshown.
     */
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
        /**
         * Defaults to 5000 ms and has no bound check. Zero or a negative value delivers the
         * timeout message as soon as the looper reaches it.
         */
        int timeout = 5000;

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public TipDialog build() {
            // A null context makes build throw IllegalStateException instead of creating a dialog.
            if (this.context != null) {
                TipDialog tipDialog = new TipDialog(this.context);
                // Null and empty strings both fall back to the built-in defaults, which match the
                // TipDialog field initializers.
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
                // buildLayout runs last because it reads the copied texts. A TipDialog constructed
                // directly keeps the initializer texts and has no content view until buildLayout
                // is called.
                tipDialog.buildLayout(this.context);
                return tipDialog;
            }
            throw new IllegalStateException("MainHost is empty or invalid");
        }

        public Builder setCountdown(String countdown) {
            this.countdown = countdown;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }
    }

    public TipDialog(Context context) {
        this.dialog = createDialog(context);
    }

    public void show() {
        // Acts only when a dialog exists and is not already showing, so repeated calls while it is
        // visible neither reshow it nor reschedule the message. With the 5000 ms default, the
        // message arrives 5 s after the first show.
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
        LinearLayout banner = new LinearLayout(context);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.CENTER;
        // A background alpha of 240 out of 255 keeps the banner almost opaque.
        banner.setBackgroundDrawable(ScreenUtil.getDrawable("base_realname_tip_bg.png"));
        banner.getBackground().setAlpha(240);
        banner.setLayoutParams(bannerParams);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Landscape uses 50dp side margins and portrait 24dp; the top margin is 8dp in both.
        if (ScreenUtil.isLandscape()) {
            bodyParams.topMargin = ScreenUtil.dp(8.0f);
            bodyParams.leftMargin = ScreenUtil.dp(50.0f);
            bodyParams.rightMargin = ScreenUtil.dp(50.0f);
        } else {
            bodyParams.topMargin = ScreenUtil.dp(8.0f);
            bodyParams.leftMargin = ScreenUtil.dp(24.0f);
            bodyParams.rightMargin = ScreenUtil.dp(24.0f);
        }
        body.setLayoutParams(bodyParams);
        LinearLayout tipBox = new LinearLayout(context);
        tipBox.setOrientation(LinearLayout.VERTICAL);
        tipBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tipView = new TextView(context);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Html.fromHtml renders markup in the tip, so custom tips may carry formatting tags.
        tipView.setText(Html.fromHtml(this.tipText));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp(14.0f));
        tipView.setTextColor(-132615);
        tipView.setLayoutParams(tipParams);
        tipBox.addView(tipView);
        RelativeLayout bottomBar = new RelativeLayout(context);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (ScreenUtil.isLandscape()) {
            barParams.topMargin = ScreenUtil.dp(5.0f);
            barParams.bottomMargin = ScreenUtil.dp(5.0f);
        } else {
            // Portrait leaves a larger bottom margin under the countdown and confirm row.
            barParams.topMargin = ScreenUtil.dp(5.0f);
            barParams.bottomMargin = ScreenUtil.dp(13.0f);
        }
        bottomBar.setLayoutParams(barParams);
        TextView countdownView = new TextView(context);
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The countdown is pinned left and the confirm label right, within the same RelativeLayout
        // row.
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        countdownView.setText(this.countdownText);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp(14.0f));
        countdownView.setTextColor(-2697771);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setLayoutParams(countdownParams);
        TextView confirmView = new TextView(context);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmView.setText(this.confirmLabel);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp(14.0f));
        confirmView.setTextColor(-12285238);
        confirmView.setLayoutParams(confirmParams);
        // Only the confirm label is clickable; it uses the listener created at field
        // initialization.
        confirmView.setOnClickListener(this.clickListener);
        this.confirmButton = confirmView;
        bottomBar.addView(countdownView);
        bottomBar.addView(confirmView);
        body.addView(tipBox);
        body.addView(bottomBar);
        banner.addView(body);
        // Without a dialog, the built views are discarded.
        if (this.dialog != null) {
            this.dialog.setContentView(banner);
        }
    }

    public void dismiss() {
        RealNameLog.log("关闭防沉迷提示弹窗");
        // Does nothing when the dialog is not showing, which leaves the dialog and any scheduled
        // timeout message in place.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            release();
        }
    }
}
