/*
 * Builds the bank transfer page: the official account holder name, a bordered list of bank rows,
 * and a confirm button. initView creates the fixed layout once and leaves bankListContainer empty.
 * setBanks clears and refills that container, so it can be called again each time the page is
 * shown. Each row comes from createBankRow, which picks an icon by bank tag and falls back to a
 * round shape. onNextStep is an empty hook for subclasses.
 */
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
    /**
     * Holds only the bank rows or the empty placeholder; setBanks empties it before each refill.
     */
    private LinearLayout bankListContainer;

    BankAccountView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutLp);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tv = createTextView(normalTextSize, labelTextColor);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = dpToPx(15.0F);
        tv.setLayoutParams(tvLp);
        tv.setText("官方银行账号名称：");
        rootLayout.addView(tv);
        //账号名称
        final SimpleTextItem accountNameLb = new SimpleTextItem(context);
        ((LinearLayout.LayoutParams)accountNameLb.getView().getLayoutParams()).topMargin = dpToPx(5.0F);
        accountNameLb.setText("星辰互娱集团");
        // Wrapping is allowed and side padding is added, so a long holder name breaks onto more
        // lines inside the item instead of being kept to one.
        accountNameLb.label.setSingleLine(false);
        accountNameLb.label.setPadding(dpToPx(10.0F), 0, dpToPx(5.0F), 0);
        rootLayout.addView(accountNameLb.getView());

        tv = createTextView(normalTextSize, labelTextColor);
        tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = dpToPx(15.0F);
        tv.setLayoutParams(tvLp);
        tv.setText("账号信息：");
        rootLayout.addView(tv);

        bankListContainer = new LinearLayout(context);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bankListContainer.setLayoutParams(rlp);
        bankListContainer.setOrientation(LinearLayout.VERTICAL);
        // Sits between the second label and the button, so rows added later by setBanks appear in
        // this slot.
        rootLayout.addView(bankListContainer);

        //下一步
        final ActionButtonItem nextBtn = new ActionButtonItem(context);
        ((LinearLayout.LayoutParams)nextBtn.getView().getLayoutParams()).topMargin = dpToPx(15.0F);
        nextBtn.setText("已汇款成功，下一步");
        nextBtn.setOnClickCallback(new DelegatingAction(this));
        rootLayout.addView(nextBtn.getView());

        //底部间隔
        View bottomSpace = new View(context);
        LinearLayout.LayoutParams bottomSpaceLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomSpaceLp.height = dpToPx(15.0F);
        bottomSpace.setLayoutParams(bottomSpaceLp);
        rootLayout.addView(bottomSpace);
    }

    /**
     * Fallback icon shape in iconBgColor. The 100dp radius is far above half of the 40dp icon
     * side, so the corners round as far as the icon allows.
     */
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

    /**
     * Builds one bordered row: a 40dp icon at the left, centered vertically, with the bank name to
     * its right and the card number in fake bold under the name. The row carries
     * LinearLayout.LayoutParams because setBanks casts them to set its top margin.
     */
    View createBankRow(Context context, String icon, String name, String card) {

        RelativeLayout root = new RelativeLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(lp);

        // Landscape gets 15dp on the left and 10dp on the other sides; portrait gets 10dp and 5dp.
        int rowPadding = dpToPx(isLandscape() ? 10.0F : 5.0F);
        root.setPadding(dpToPx(isLandscape() ? 15.0F : 10.0F), rowPadding, rowPadding, rowPadding);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        // The stroke width is dpToPx(padding); setBanks overlaps rows by exactly this amount.
        drawable.setStroke(dpToPx(padding), lineColor);

        root.setBackgroundDrawable(drawable);

        View iconView = new View(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//宽、高
        rlp.width = dpToPx(40);
        rlp.height = dpToPx(40);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(rlp);
        // Ids only need to be unique within this row; the name and card views refer to them
        // through RIGHT_OF and BELOW rules.
        iconView.setId(20000 + 1);
        // An unmatched tag arrives as the text "null" because setBanks concatenates it with an
        // empty string. A result that is null or not a BitmapDrawable is replaced by the round
        // fallback shape.
        Drawable bg = getDrawable(icon);
        if (bg == null || !(bg instanceof BitmapDrawable)) {
            bg = createRoundBackground();
        }
        iconView.setBackgroundDrawable(bg);

        root.addView(iconView);

        TextView nameView = createTextView(normalTextSize, contentTextColor);
        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nameLp.addRule(RelativeLayout.RIGHT_OF, 20000 + 1);
        nameLp.leftMargin = dpToPx(isLandscape() ? 10.0F : 5.0F);
        nameView.setLayoutParams(nameLp);
        nameView.setId(20000 + 2);
        nameView.setText(name);
        root.addView(nameView);


        TextView cardView = createTextView(normalTextSize, contentTextColor);
        RelativeLayout.LayoutParams cardLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cardLp.addRule(RelativeLayout.RIGHT_OF, 20000 + 1);
        cardLp.addRule(RelativeLayout.BELOW, 20000 + 2);
        cardLp.leftMargin = dpToPx(isLandscape() ? 10.0F : 5.0F);
        cardView.setLayoutParams(cardLp);
        cardView.setText(card);
        TextPaint tp = cardView.getPaint();
        tp.setFakeBoldText(true);
        root.addView(cardView);

        return root;
    }

    List bankInfos = null;
    /**
     * Each element must be a ManualPayView.BankInfo, since it is cast without a check. Only the
     * tags CCB, ICBC and CMB have bundled icons.
     */
    void setBanks(List bankInfos) {
        this.bankInfos = bankInfos;
        bankListContainer.removeAllViews();

        HashMap<String, String> icons = new HashMap<>();
        icons.put("CCB", "pay2_ic_bank_jianshe.png");
        icons.put("ICBC", "pay2_ic_bank_gongshang.png");
        icons.put("CMB", "pay2_ic_bank_zhaoshang.png");

        // A null or empty list, which parseBankList can return, shows an 80dp centered placeholder
        // text instead of rows.
        if (this.bankInfos == null || this.bankInfos.size() == 0) {
            TextView tv = createTextView(normalTextSize, labelTextColor);
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
                // The first row sits 5dp below the label. Each later row is pulled up by the
                // stroke width, so its top border lies on the previous row's bottom border and the
                // two rows show one line instead of a double one.
                if (i == 0) {
                    lp.topMargin = dpToPx(5.0F);
                } else {
                    lp.topMargin = -dpToPx(padding);
                }
                bankListContainer.addView(item);
            }
        }


    }

    /**
     * Does nothing here; BankTransferStepView overrides it to open the manual entry form.
     */
    void onNextStep() {

    }

}
