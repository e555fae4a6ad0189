/*
 * Shows a form in a rounded white frame where the user enters a name and an ID number, with a
 * loading overlay on top. createContentView and createLayoutParams override PopupBase hooks to
 * build the dialog. Button clicks go through FormClickListener to submit or cancel. submit checks
 * both fields, shows the overlay and passes the values to RealNameConfigManager.authenticate with
 * a FormAuthCallback bound to this dialog. cancel dismisses the dialog and reports
 * CHEN_MI_CANCEL_REAL_NAME to the caller's callback, and onDismissed takes the dialog off
 * RealNameManager's dialog list.
 */
package com.lanvelor.common.realname;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.common.realname.core.RealNameConfigManager;
import com.lanvelor.common.realname.core.ResultCallback;
import com.lanvelor.common.realname.popup.LoadingView;
import com.lanvelor.common.realname.popup.PopupBase;
import com.lanvelor.common.realname.popup.ScreenUtil;

/**
 * 实名认证框：填写姓名和身份证号，提交认证
 */
class RealNameFormDialog extends PopupBase {
    /**
     * Caller's result callback; cancel hands it CHEN_MI_CANCEL_REAL_NAME.
     */
    final ResultCallback callback;
    EditText nameInput;
    EditText idCardInput;
    TextView messageText;
    LoadingView loadingView;

    RealNameFormDialog(Context context, ResultCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected View createContentView() {
        // Neither the back key nor a touch outside can close the form, so the user leaves it
        // through the cancel button, which is the path that reports a result.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ScreenUtil.dp(8.0f));
        frame.setBackgroundDrawable(background);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ScreenUtil.dp(24.0f), ScreenUtil.dp(15.0f), ScreenUtil.dp(24.0f), ScreenUtil.dp(15.0f));
        TextView title = createText("实名认证", 18.0f, -13421773);
        layout.addView(title);
        nameInput = createInput("姓名");
        layout.addView(nameInput);
        idCardInput = createInput("身份证号");
        layout.addView(idCardInput);
        messageText = createText("", 13.0f, -1162939);
        layout.addView(messageText);
        LinearLayout buttons = new LinearLayout(context);
        // The buttons share the row equally (width 0, weight 1), and cancel is added first so it
        // sits on the left.
        buttons.addView(createButton("取消", 2));
        buttons.addView(createButton("确定", 1));
        layout.addView(buttons);
        frame.addView(layout);
        loadingView = new LoadingView(context);
        // The overlay is added to the frame after the form, so it draws on top of the inputs while
        // a request runs.
        frame.addView(loadingView.getContainer());
        return frame;
    }

    private TextView createText(String text, float sizeDp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp(sizeDp));
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private EditText createInput(String hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp(15.0f));
        return input;
    }

    private TextView createButton(String label, int action) {
        TextView button = createText(label, 15.0f, -12285238);
        button.setPadding(0, ScreenUtil.dp(10.0f), 0, ScreenUtil.dp(10.0f));
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        button.setOnClickListener(new FormClickListener(this, action));
        return button;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        // Width is 340 dp, capped at the screen width minus 20 dp. At density 2 on a 720 px
        // screen, dp(340)=680 and 720-40=680, giving 680; on a 600 px screen it gives 560.
        // ScreenUtil.width is set by ScreenUtil.init, which DialogFactory.create calls.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.min(ScreenUtil.dp(340.0f), ScreenUtil.width - ScreenUtil.dp(20.0f)), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    protected void onShown() {
    }

    /**
     * 提交认证，姓名或身份证号为空时提示填写
     */
    void submit() {
        String name = nameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().trim();
        // The name is checked before the ID number, so only the first empty field is reported. Its
        // hint builds the prompt, so an empty name shows "请输入姓名".
        EditText empty = TextUtils.isEmpty(name) ? nameInput : TextUtils.isEmpty(idCard) ? idCardInput : null;
        if (empty != null) {
            messageText.setText("请输入" + empty.getHint());
            return;
        }
        // Clears any earlier prompt before the request starts.
        messageText.setText("");
        loadingView.show(null);
        RealNameConfigManager.getInstance().authenticate(context, name, idCard, new FormAuthCallback(this));
    }

    void cancel() {
        dismiss();
        // dismiss runs first, so onDismissed has already dropped this dialog from the manager's
        // list before the caller hears of the cancel.
        callback.onResult(Integer.valueOf(RealNameManager.CHEN_MI_CANCEL_REAL_NAME));
    }

    @Override
    protected void onDismissed() {
        // Keeps RealNameManager's list of open dialogs in step with what is on screen.
        RealNameManager.getInstance().dialogs.remove(this);
        super.onDismissed();
    }
}
