/*
 * A recharge view that hides the inherited rule, custom-amount, tab, card and coupon widgets. It
 * narrows each incoming pay option to a single channel chosen by the device's operator type, then
 * applies the amount limit and option.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayChannelUtil;
import com.welvaren.sdk.pay.PayRequestInfo;

import java.util.ArrayList;

public class PayChannelView extends PayRechargeView {

    PayChannelView(Context context) {
        super(context);

        refreshWarning();
    }

    /**
     * Tries the channel id that matches the operator type first, then falls back in the order
     * "34", "33", "32". For example, operator type 2 with no "33" in the list ends up with "34".
     * Returns null when channels is null or no id matches.
     */
    private PayChannel pickChannel(Context context, ArrayList channels) {
        PayChannel channel = null;
        if (channels != null) {
            int operatorType = NetworkUtils.getOperatorType(context);
            if (operatorType == 3) {
                channel = PayChannelUtil.findChannel(channels, "32");
            } else if (operatorType == 2) {
                channel = PayChannelUtil.findChannel(channels, "33");
            } else if (operatorType == 1) {
                channel = PayChannelUtil.findChannel(channels, "34");
            }
            if (channel == null) {
                channel = PayChannelUtil.findChannel(channels, "34");
            }
            if (channel == null) {
                channel = PayChannelUtil.findChannel(channels, "33");
            }
            if (channel == null) {
                channel = PayChannelUtil.findChannel(channels, "32");
            }
        }
        return channel;
    }

    /**
     * Called from the constructor after super(context), so the inherited widgets must already
     * exist at that point.
     */
    private void refreshWarning() {
        ruleView.hide();
        otherAmountInput.hide();
        tabBar.hide();
        cardRow.setVisibility(View.GONE);
        couponView.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onPayOptionChanged(PayRequestInfo option, PayAmountInfo limit) {
        if (option != null && limit != null) {
            if (option.channels != null) {
                PayChannel channel = pickChannel(getContext(), option.channels);
                if (channel != null) {
                    // Replaces the caller's channel list on the option object itself with a
                    // one-element list; if no channel matched, the original list is kept.
                    option.channels = new ArrayList();
                    option.channels.add(channel);
                }
            }
            setLimit(limit);

            // A positive limit amount shows the rule view with that amount and the select-amount
            // label; otherwise only the recharge-amount label is set.
            if (limit.amount > 0) {
                ruleView.show();
                ruleView.setAmount(limit.amount);
                amountLabel.setText("选择支付金额");
            } else {
                amountLabel.setText("充值金额");
            }

            setPayOption(option);
        }
    }

    @Override
    protected void onAmountChanged(int amount) {
    }
}
