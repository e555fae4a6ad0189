/*
 * Builds a scrollable FAQ panel: a title above a bordered list of expandable sections. The title
 * can show a phone number, which is dialed when the title is clicked. initView only creates the
 * ScrollView and its padded content column. showFaq clears that column and rebuilds the title and
 * list, so it can be called repeatedly, and nothing shows until it runs. The section bodies come
 * from the four fixed text fields.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.base.util.StringUtils;

public class RechargeFaqView extends BaseItemView {
    private ScrollView scrollView;

    private LinearLayout contentLayout;
    private LinearLayout listContainer;
    /**
     * Replaced on every showFaq call; FaqPhoneClickListener reads its text to find the number to
     * dial.
     */
    TextView questionTitle;

    private String cardFaqText = "1. 请务必使用与选取面额相同的充值卡，否则会导致支付失败或支付金额丢失；\n"
            + "2. 移动充值卡支持的类型：\n"
            + "\ta)全国卡：卡号17位，密码18位，支持面额10, 20, 30, 50, 100, 300, 500元；\n"
            + "\tb)浙江地方卡：卡号10位，密码8位，支持面额10, 20, 30, 50, 100, 200, 300, 500元；\n"
            + "\tc)福建地方卡：卡16位，密码17位，支持面额50, 10元。\n"
            + "3. 联通充值卡支持的类型：\n"
            + "\ta)全国卡：卡号15位，密码19位，支持面额：20, 30, 50, 100, 300, 500元。\n"
            + "4. 电信充值卡支持的类型：\n"
            + "\ta)全国卡：卡号19位，密码18位，支持面额：50, 100元；\n"
            + "\tb)广东卡：卡号19位，密码18位，支持面额：50, 100元，（充值卡序列第四位为1的卡为全国卡，为2的则为地方卡）。\n"
            + "5. 充值失败不会扣除卡内金额，您可以稍后重试，不要频繁提交。您可以拔打运营商客服电话，确认卡内金额是否有效。(移动客服：10086；联通客服：10010；电信客服：10000)";

    private String gameCardFaqText = "1. 星辰一卡通为星辰游戏发行的游戏类实体充值卡（卡号16位，密码16位），各地网吧，书报亭，电脑城，学校周边零售店等有售；可为星辰游戏进行充值；星辰一卡通充值快速安全且可提供密保卡功能，让您的帐号更安全。\n"
            + "2. 5元卡官方活动时发放的活动专属卡，市面上无售卖。";

    private String smsFaqText ="1. 运营商收取0.1元/条短信通讯费；\n"
            + "2. 短信发送成功请耐心等待充值结果（约两分钟），不要重复发送短信；\n"
            + "3. 订单提交成功后如果长时间未到账，请确认您是否拒绝了短信发送、您的手机话费余额是否不足或短信充值是否超过限额。不同运营商的限制，移动：每日100元，每月1000元；联通：单个游戏每日50元，每月200元；电信：每日120元，每月300元。\n"
            + "4. 中国移动的用户，收到运营商扣费短信后，请回复“Y”以完成本次充值。";

    private String manualFaqText = "1. 获取人工充值银行账号信息；\n"
            + "2. 向官方星辰银行账号转账/汇款，单笔金额不能小于5元；\n"
            + "3. 请您保管好转账/汇款时的银行底单，以便查询核对相关信息。";

    RechargeFaqView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // The content column consumes the touches that reach it; see TouchBlockLinearLayout.
        contentLayout = new TouchBlockLinearLayout(this, context);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLp);
        contentLayout.setOrientation(LinearLayout.VERTICAL);


        scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(contentLayout);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalScrollBarEnabled(false);

        if (isLandscape()) {
        }

        int dp10 = dpToPx(10.0F);
        contentLayout.setPadding(dp10, dp10, dp10, dp10);
    }

    @Override
    View getView() {
        return scrollView;
    }



    /**
     * With isSimple true the list has four sections, including the SMS one; with false the SMS
     * section is left out and three remain.
     */
    public void showFaq(boolean isSimple, String phoneNumber) {
        String[][] rs = new String[][]{
                //手机充值卡
                {"手机充值卡", cardFaqText,},
                {"星辰一卡通", gameCardFaqText},
                {"短信充值", smsFaqText},
                {"人工充值", manualFaqText},
        };
        if (!isSimple) {
            rs = new String[][] {
                //手机充值卡
                    {"手机充值卡", cardFaqText,},
                    {"星辰一卡通", gameCardFaqText},
                    {"人工充值", manualFaqText},
            };
        }

        contentLayout.removeAllViews();

        TextView tv = createTextView(normalTextSize, labelTextColor);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tvLp);
        // Without a phone number the title is plain and holds no digits for the click listener to
        // dial.
        if (StringUtils.isNotEmpty(phoneNumber)) {
            tv.setText("常见问题 （" + phoneNumber + "）");
        } else {
            tv.setText("常见问题");
        }

        questionTitle = tv;
        questionTitle.setOnClickListener(new FaqPhoneClickListener(this));

        contentLayout.addView(tv);

        // A new container is created on each call, because contentLayout was cleared above and the
        // old one is gone.
        listContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = dpToPx(5.0F);
        listContainer.setLayoutParams(lp);
        listContainer.setOrientation(LinearLayout.VERTICAL);

        // Padding equal to the stroke width keeps the rows inside the border drawn below.
        int border = dpToPx(padding);
        listContainer.setPadding(border, border, border, border);
        contentLayout.addView(listContainer);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(dpToPx(padding), lineColor);

        listContainer.setBackgroundDrawable(drawable);
        //垂直列表
        for (int i = 0; i < rs.length; i++) {
            ExpandableRow row = new ExpandableRow(getContext());
            row.setTexts(rs[i][0], rs[i][1]);
            listContainer.addView(row.getView());
            // A divider goes only between rows, so four sections get three dividers. Its height
            // matches the border stroke, so every line has the same thickness.
            if (i != rs.length - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(lineColor);
                LinearLayout.LayoutParams dLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                dLp.height = dpToPx(padding);
                divider.setLayoutParams(dLp);
                listContainer.addView(divider);
            }
        }
    }
}
