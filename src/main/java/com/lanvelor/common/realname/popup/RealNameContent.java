/*
 * Builds the real-name prompt card into root: a 50 dp icon, a title, a subtitle and a message that
 * stay hidden until they get text, a row of three buttons, and a LoadingView overlay. Subclasses
 * supply onLater, onExit and onAuth, which ContentClickListener calls by action codes 1, 2 and 3.
 * createView must run before any setter, because the setters work on the views it creates.
 * setIconRes loads an asset image by number, setButtonText relabels only the later button, and
 * setLoading shows or hides the overlay.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 实名制提示弹窗的内容：图标、标题、副标题、消息，"稍后认证"、"退出游戏"、"实名认证"三个按钮，以及加载中的遮罩
 */
public abstract class RealNameContent extends BaseView {
    private View iconView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView messageText;
    private TextView laterButton;
    private LoadingView loadingView;

    public RealNameContent(Context context) {
        super(context);
    }

    // 稍后认证
    protected abstract void onLater();

    // 退出游戏
    protected abstract void onExit();

    // 实名认证
    protected abstract void onAuth();

    public View createView() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ScreenUtil.dp(8.0f));
        root.setBackgroundDrawable(background);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(ScreenUtil.dp(Dimens.horizontalPadding), ScreenUtil.dp(Dimens.topPadding),
                ScreenUtil.dp(Dimens.horizontalPadding), ScreenUtil.dp(Dimens.bottomPadding));
        iconView = new View(context);
        layout.addView(iconView, new LinearLayout.LayoutParams(ScreenUtil.dp(50.0f), ScreenUtil.dp(50.0f)));
        titleText = createText(18.0f, -13421773);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(titleText);
        subtitleText = createText(14.0f, -6710887);
        layout.addView(subtitleText);
        messageText = createText(14.0f, -13421773);
        // Vertical padding separates the message from the title above and the buttons below.
        messageText.setPadding(0, ScreenUtil.dp(Dimens.smallPadding), 0, ScreenUtil.dp(Dimens.smallPadding));
        layout.addView(messageText);
        LinearLayout buttons = new LinearLayout(context);
        // Buttons appear in the order exit, auth, later, and each takes an equal share of the row.
        buttons.addView(createButton("退出游戏", 2));
        buttons.addView(createButton("实名认证", 3));
        // Only this button is kept in a field, so setButtonText can change its label.
        laterButton = createButton("稍后认证", 1);
        buttons.addView(laterButton);
        layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(layout);
        loadingView = new LoadingView(context);
        // The overlay is added to root after the layout, so it covers the card when shown.
        root.addView(loadingView.root);
        return root;
    }

    private TextView createText(float sizeDp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp(sizeDp));
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        // Text views start hidden, and setText shows them once they have text. createButton
        // switches buttons back to visible.
        text.setVisibility(View.GONE);
        return text;
    }

    private TextView createButton(String label, int action) {
        TextView button = createText(15.0f, -12285238);
        button.setText(label);
        button.setPadding(0, ScreenUtil.dp(10.0f), 0, ScreenUtil.dp(10.0f));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new ContentClickListener(this, action));
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        return button;
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so it takes no space in the card.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setIconRes(int icon) {
        // For example, icon 2 loads "base_realname_icon_2.png" from assets. A missing file gives a
        // transparent drawable from getDrawable.
        iconView.setBackgroundDrawable(ScreenUtil.getDrawable("base_realname_icon_" + icon + ".png"));
    }

    public void setTitle(String title) {
        setText(titleText, title);
    }

    public void setSubtitle(String subtitle) {
        setText(subtitleText, subtitle);
    }

    public void setMessage(String message) {
        setText(messageText, message);
    }

    /**
     * 没有文字时保留默认的按钮文字
     */
    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            laterButton.setText(text);
        }
    }

    public void setLoading(boolean loading) {
        if (loading) {
            loadingView.show(null);
        } else {
            loadingView.hide();
        }
    }
}
