package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class BankAccountView extends BaseItemView {
    private LinearLayout rootLayout;
    private LinearLayout bankListContainer;

    BankAccountView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutLp = new LinearLayout.LayoutParams(-1, -1);
        rootLayoutLp.width = -1;
        rootLayout.setLayoutParams(rootLayoutLp);
        rootLayout.setOrientation(1);

        TextView tv = createTextView(normalTextSize, labelTextColor);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(-2, -2);
        tvLp.topMargin = dpToPx(15.0F);
        tv.setLayoutParams(tvLp);
        tv.setText("官方银行账号名称：");
        rootLayout.addView(tv);
        //账号名称
        final SimpleTextItem accountNameLb = new SimpleTextItem(context);
        ((LinearLayout.LayoutParams)accountNameLb.getView().getLayoutParams()).topMargin = dpToPx(5.0F);
        accountNameLb.setText("星辰互娱集团");
        accountNameLb.label.setSingleLine(false);
        accountNameLb.label.setPadding(dpToPx(10.0F), 0, dpToPx(5.0F), 0);
        rootLayout.addView(accountNameLb.getView());

        tv = createTextView(normalTextSize, labelTextColor);
        tvLp = new LinearLayout.LayoutParams(-2, -2);
        tvLp.topMargin = dpToPx(15.0F);
        tv.setLayoutParams(tvLp);
        tv.setText("账号信息：");
        rootLayout.addView(tv);

        bankListContainer = new LinearLayout(context);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(-1, -1);
        rlp.width = -1;
        bankListContainer.setLayoutParams(rlp);
        bankListContainer.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(bankListContainer);

        //下一步
        final ActionButtonItem nextBtn = new ActionButtonItem(context);
        ((LinearLayout.LayoutParams)nextBtn.getView().getLayoutParams()).topMargin = dpToPx(15.0F);
        nextBtn.setText("已汇款成功，下一步");
        nextBtn.setOnClickCallback(new DelegatingAction(this));
        rootLayout.addView(nextBtn.getView());

        //底部间隔
        View bottomSpace = new View(context);
        LinearLayout.LayoutParams bottomSpaceLp = new LinearLayout.LayoutParams(-1, -2);
        bottomSpaceLp.width = -1;
        bottomSpaceLp.height = dpToPx(15.0F);
        bottomSpace.setLayoutParams(bottomSpaceLp);
        rootLayout.addView(bottomSpace);
    }

    private Drawable createRoundBackground() {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(iconBgColor);
        drawable.setCornerRadius(dpToPx(100.0F));
        return drawable;
    }



    @Override
    View getView() {
        return rootLayout;
        }

    View createBankRow(Context context, String icon, String name, String card) {

        RelativeLayout root = new RelativeLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.width = -1;
        lp.height = -2;
        root.setLayoutParams(lp);

        int dp10 = dpToPx(isLandscape() ? 10.0F : 5.0F);
        root.setPadding(dpToPx(isLandscape() ? 15.0F : 10.0F), dp10, dp10, dp10);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(dpToPx(padding), lineColor);

        root.setBackgroundDrawable(drawable);

        View drawNode = new View(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -2);//宽、高
        rlp.width = dpToPx(40);
        rlp.height = dpToPx(40);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        drawNode.setLayoutParams(rlp);
        drawNode.setId(20000 + 1);
        Drawable bg = getDrawable(icon);
        if (bg == null || !(bg instanceof BitmapDrawable)) {
            bg = createRoundBackground();
        }
        drawNode.setBackgroundDrawable(bg);

        root.addView(drawNode);

        TextView tv1 = new TextView(context);
        tv1 = createTextView(normalTextSize, contentTextColor);
        RelativeLayout.LayoutParams tv1lp = new RelativeLayout.LayoutParams(-1, -2);
        tv1lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tv1lp.addRule(RelativeLayout.RIGHT_OF, 20000 + 1);
        tv1lp.leftMargin = dpToPx(isLandscape() ? 10.0F : 5.0F);
        tv1.setLayoutParams(tv1lp);
        tv1.setId(20000 + 2);
        tv1.setText(name);
        root.addView(tv1);


        TextView tv = new TextView(context);
        tv = createTextView(normalTextSize, contentTextColor);
        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(-1, -2);
        tvlp.addRule(RelativeLayout.RIGHT_OF, 20000 + 1);
        tvlp.addRule(RelativeLayout.BELOW, 20000 + 2);
        tvlp.leftMargin = dpToPx(isLandscape() ? 10.0F : 5.0F);
        tv.setLayoutParams(tvlp);
        tv.setText(card);
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
        root.addView(tv);

        return root;
    }

    List bankInfos = null;
    void setBanks(List bankInfos) {
        this.bankInfos = bankInfos;
        bankListContainer.removeAllViews();

        HashMap<String, String> icons = new HashMap<>();
        icons.put("CCB", "pay2_ic_bank_jianshe.png");
        icons.put("ICBC", "pay2_ic_bank_gongshang.png");
        icons.put("CMB", "pay2_ic_bank_zhaoshang.png");

        if (this.bankInfos == null || this.bankInfos.size() == 0) {
            TextView tv = createTextView(normalTextSize, labelTextColor);
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(-1, -2);
            tvLp.height = dpToPx(80.0F);
            tv.setLayoutParams(tvLp);
            tv.setText("暂无银行列表...");
            tv.setGravity(Gravity.CENTER);
            bankListContainer.addView(tv);
        } else {
            for (int i = 0; i < this.bankInfos.size(); i++) {
                ManualPayView.BankInfo bankInfo = (ManualPayView.BankInfo) this.bankInfos.get(i);
                View item =
                        createBankRow(getContext(), icons.get(bankInfo.tag) + "", bankInfo.name,
                                bankInfo.card);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                if (i == 0) {
                    lp.topMargin = dpToPx(5.0F);
                } else {
                    lp.topMargin = -dpToPx(padding);
                }
                bankListContainer.addView(item);
            }
        }


    }

    void onNextStep() {

    }

}
