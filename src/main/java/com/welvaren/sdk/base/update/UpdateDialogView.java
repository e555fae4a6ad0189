/*
 * Builds an update prompt dialog entirely in code and leaves the button reactions to subclasses.
 * The constructor creates the dialog through DialogFactory and lays out a rounded white card: a
 * thin top line, a title row with a close icon, a divider, a centered message and a cancel and
 * confirm button row. Confirm, cancel and the close icon call onContinue, onCancel and onClose,
 * and a system cancel also calls onClose. Callers can change the texts with setTexts, then call
 * show and dismiss.
 */
package com.welvaren.sdk.base.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.TopLineView;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * 更新弹框公共UI
 */
public abstract class UpdateDialogView {

    /**
     * Created once in the constructor and reused by every show and dismiss call.
     */
    private Dialog dialog = null;

    /**
     * These public view references are assigned inside buildLayout, so they are non-null once the
     * constructor returns. setTexts and outside callers can then restyle or retext them.
     */
    public TextView titleView;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;
    public ImageView closeButton;

    private Context context = null;

    /**
     * Returns a fully built dialog that stays hidden until show() is called.
     */
    public UpdateDialogView(Context context) {
        super();
        this.context = context;
        dialog = DialogFactory.createDialog(context);
        // buildLayout ends with setCancelable(true), so after construction the dialog is
        // cancelable unless setCancelable(false) is called later.
        dialog.setCancelable(false);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // Initialised before any dp() call or screenWidth/screenHeight read below.
        DisplayUtil.init(context);

        //Dialog圆角的大小
        int dialogRoundRadius = DisplayUtil.dp(5);

        //根容器视图
        FrameLayout rootLayout = new FrameLayout(context);

        // 从中心显示的弹框
        LinearLayout dialogView = new LinearLayout(context);

        FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Fixed 300x200 dp card, then clamped so at least 10 dp stays free on each side. Example:
        // if dp(10) is 20 px and the screen is 560 px wide, the maximum is 520 px, so a dp(300) of
        // 600 px is cut to 520.
        dialogParams.width = DisplayUtil.dp(300);
        dialogParams.height = DisplayUtil.dp(200);

        int maxDialogWidth = DisplayUtil.screenWidth - DisplayUtil.dp(10) * 2;
        int maxDialogHeight = DisplayUtil.screenHeight - DisplayUtil.dp(10) * 2;
        if (dialogParams.width > maxDialogWidth)
            dialogParams.width = maxDialogWidth;
        if (dialogParams.height > maxDialogHeight)
            dialogParams.height = maxDialogHeight;

        dialogView.setLayoutParams(dialogParams);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setGravity(Gravity.CENTER_HORIZONTAL);

        //设置圆角居中显示的对话框背景
        GradientDrawable gradientdrawable =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                0xffffffff, 0xffffffff
                        });
        gradientdrawable.setStroke(DisplayUtil.dp(0), 0xffb1b1b1);
        // The eight values are an x and y radius for each of the four corners. All are equal, so
        // every corner is rounded by dp(5).
        gradientdrawable.setCornerRadii(new float[] {
                dialogRoundRadius, dialogRoundRadius, dialogRoundRadius,
                dialogRoundRadius, dialogRoundRadius, dialogRoundRadius,
                dialogRoundRadius, dialogRoundRadius,
        });
        dialogView.setBackgroundDrawable(gradientdrawable);

        // =======================================================================
        // 添加顶部线条
        TopLineView whiteFrameView =
                new TopLineView(this.context);

        // The top line receives the card's corner radius and a one-pixel-scale height below.
        whiteFrameView.setRadius(dialogRoundRadius);
        whiteFrameView.setLineColor(0xffff7800);

        FrameLayout.LayoutParams whiteFrameLayoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // A third of the corner radius, with integer division. If dp(5) is 10 px, the line is 3 px
        // high.
        whiteFrameLayoutParams.height = dialogRoundRadius / 3;
        whiteFrameLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        whiteFrameView.setLayoutParams(whiteFrameLayoutParams);
        dialogView.addView(whiteFrameView);
        // ---------------------------------------------------------------------------

        int titleHeight = 50;
        int buttonHeight = 40;
        int leftAndRightSpace = 14;

        // 标题
        FrameLayout titleLayoutOut = new FrameLayout(context);
        LinearLayout.LayoutParams titleLayoutOutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutOutParams.height = DisplayUtil.dp(titleHeight);
        titleLayoutOut.setLayoutParams(titleLayoutOutParams);
        dialogView.addView(titleLayoutOut);

        TextView titleText = new TextView(context);
        titleText.setText("游戏更新");
        titleText.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams titleTextParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // The title text box is 5 dp shorter than its 50 dp row and is centered inside it.
        titleTextParams.height = DisplayUtil.dp(titleHeight - 5);
        titleTextParams.gravity = Gravity.CENTER;

        titleText.setLayoutParams(titleTextParams);
        // The size is given in pixels because DisplayUtil.dp already returns pixel values. The
        // same pattern is used for the message and button text.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtil.dp(20));
        titleText.setTextColor(0xffff7800);
        titleText.getPaint().setFakeBoldText(true);
        titleView = titleText;
        titleLayoutOut.addView(titleText);

        // 右侧关闭按钮
        ImageView closeBut = new ImageView(context);

        FrameLayout.LayoutParams closeButParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // A 30 dp square pinned right and vertically centered in the title row. The 7 dp padding
        // shrinks the drawn image inside that touch area.
        closeButParams.width = DisplayUtil.dp(30);
        closeButParams.height = DisplayUtil.dp(30);
        closeButParams.rightMargin = DisplayUtil.dp(7);
        closeButParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeBut.setLayoutParams(closeButParams);

        closeBut.setImageDrawable(DisplayUtil
                .loadDrawable("exit_dlg_btn_close.png"));

        int padding = DisplayUtil.dp(7);
        closeBut.setPadding(padding, padding, padding, padding);
        titleLayoutOut.addView(closeBut);
        closeButton = closeBut;

        // 横线
        View lineView = new View(this.context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // A divider of dp(0) would have no height, so a zero result is raised to 1 px to keep the
        // line visible.
        layoutParams.height = DisplayUtil.dp(0);
        if (layoutParams.height == 0) {
            layoutParams.height = 1;
        }
        layoutParams.topMargin = DisplayUtil.dp(0);
        lineView.setBackgroundColor(0xffb8b8b8);
        lineView.setLayoutParams(layoutParams);
        dialogView.addView(lineView);

        // =========================================================================
        // 容器
        LinearLayout contentViewOut = new LinearLayout(context);
        contentViewOut.setOrientation(LinearLayout.VERTICAL);
        contentViewOut.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        int spaceSide = DisplayUtil.dp(leftAndRightSpace);
        // 14 dp padding on the sides and bottom, none on top, so the message starts directly under
        // the divider.
        contentViewOut.setPadding(spaceSide, 0, spaceSide,
                spaceSide);
        dialogView.addView(contentViewOut);

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the message area all vertical space the button row leaves, which keeps
        // the buttons at the bottom of the card.
        contentLayoutParams.weight = 1;
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        TextView contentText = new TextView(context);
        contentText.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtil.dp(16));
        contentText.setTextColor(0xff333333);
        messageView = contentText;
        // This non-WiFi data warning is the default message until setTexts replaces it.
        contentText.setText("当前为非WiFi环境，继续更新会消耗流量。");
        contentText.setGravity(Gravity.CENTER);
        contentLayout.addView(contentText);
        contentViewOut.addView(contentLayout);

        // 按钮
        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setPadding(0, DisplayUtil.dp(0), 0, 0);

        Button leftBtn = new Button(context);
        // Both buttons start at 80 dp and share the leftover width equally by weight 1. With
        // mirrored 12/7 dp margins they end up the same size.
        LinearLayout.LayoutParams leftBtnParams =
                new LinearLayout.LayoutParams(
                        DisplayUtil.dp(80),
                        DisplayUtil.dp(buttonHeight));
        leftBtnParams.weight = 1;
        leftBtnParams.leftMargin = DisplayUtil.dp(12);
        leftBtnParams.rightMargin = DisplayUtil.dp(7);

        leftBtn.setLayoutParams(leftBtnParams);
        leftBtn.setGravity(Gravity.CENTER);
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtil
                        .dp(16));
        leftBtn.setTextColor(0xff333333);
        leftBtn.setPadding(0, 0, 0, 0);
        leftBtn.setText("取消");
        cancelButton = leftBtn;
        buttonLayout.addView(leftBtn);

        // 确认
        Button rightBtn = new Button(context);
        LinearLayout.LayoutParams rightBtnParams =
                new LinearLayout.LayoutParams(
                        DisplayUtil.dp(80),
                        DisplayUtil.dp(buttonHeight));
        rightBtnParams.weight = 1;
        rightBtnParams.leftMargin = DisplayUtil.dp(7);
        rightBtnParams.rightMargin = DisplayUtil.dp(12);
        rightBtn.setLayoutParams(rightBtnParams);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtil.dp(16));
        rightBtn.setTextColor(0xffffffff);
        rightBtn.setPadding(0, 0, 0, 0);
        rightBtn.setText("继续更新");
        // Keeps the confirm label to one line, so a long text is cut off rather than growing the
        // button.
        rightBtn.setLines(1);
        confirmButton = rightBtn;

        // 确认
        GradientDrawable rightNormal =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                0xffff7800, 0xffff7800
                        });
        rightNormal.setCornerRadius(DisplayUtil.dp(3));
        GradientDrawable rightPress =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                0xffec6f00, 0xffec6f00
                        });
        rightPress.setCornerRadius(DisplayUtil.dp(3));
        rightBtn.setBackgroundDrawable(DisplayUtil.stateDrawable(
                rightNormal, rightPress));

        // 取消
        GradientDrawable leftNormal =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                0xfff5f5f5, 0xfff5f5f5
                        });
        leftNormal.setCornerRadius(DisplayUtil.dp(3));
        leftNormal.setStroke(DisplayUtil.dp(1), 0xffd5d5d5);
        GradientDrawable leftPress =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {
                                0xffd5d5d5, 0xffd5d5d5
                        });
        leftPress.setCornerRadius(DisplayUtil.dp(3));
        leftPress.setStroke(DisplayUtil.dp(1), 0xffc5c5c5);
        leftBtn.setBackgroundDrawable(DisplayUtil.stateDrawable(
                leftNormal, leftPress));

        // Added after the cancel button, so cancel sits on the left and confirm on the right.
        buttonLayout.addView(rightBtn);

        contentViewOut.addView(buttonLayout);

        rootLayout.addView(dialogView);
        dialog.setContentView(rootLayout);
        // Overrides the constructor's setCancelable(false). Because buildLayout runs inside the
        // constructor, this is the value callers start with.
        dialog.setCancelable(true);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onContinue();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onCancel();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onClose();
            }
        });
        // A system cancel, such as the back key, reaches the same onClose hook as the close icon.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onClose();
            }
        });
    }

    /**
     * Hook for the left button, labelled cancel by default.
     */
    public abstract void onCancel();

    /**
     * Hook for the right button, labelled continue update by default.
     */
    public abstract void onContinue();

    /**
     * Hook shared by the close icon and a dialog cancel.
     */
    public abstract void onClose();

    /**
     * 设置文本
     * 
     * @param title 标题文本
     * @param msg 描述文本
     * @param right 确认按钮文本
     * @param left 取消按钮文本
     */
    public void setTexts(String title, String msg, String right, String left) {
        // The argument order puts right (confirm) before left (cancel), the reverse of the
        // on-screen layout.
        titleView.setText(title);
        messageView.setText(msg);
        cancelButton.setText(left);
        confirmButton.setText(right);
    }

    /**
     * 设置对话框是否可取消
     * 
     * @param cancelable 如果可取消则为true，否则为false
     */
    public void setCancelable(boolean cancelable) {
        // Takes effect from the moment it is called, replacing the true set at the end of
        // buildLayout.
        this.dialog.setCancelable(cancelable);
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public void show() {
        dialog.show();
    };

    public void dismiss() {
        // The isShowing check makes dismiss a no-op when the dialog is already hidden.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
