/*
 * Recharge view variant. On creation it hides the rule and card rows, and also the coupon view
 * unless a payment is in progress. It ignores amount changes. On each pay option change it applies
 * limits, reorders channels and, for a positive amount, shows the rule view in place of the amount
 * inputs before passing the option on.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayRequestInfo;

public class PayContentView extends PayRechargeView {
  PayContentView(Context context) {
    super(context);
    // Runs after super so that the inherited views already exist.
    refreshWarning();
  }

  private void refreshWarning() {
    if (!PayContent.isPaying()) {
      couponView.getView().setVisibility(View.GONE);
    }
    ruleView.hide();
    cardRow.setVisibility(View.GONE);
  }

  @Override
  protected void onAmountChanged(int val) {}

  @Override
  protected void onPayOptionChanged(PayRequestInfo payModel, PayAmountInfo payAmount) {
    // If either argument is null, the whole update is skipped, including setPayOption.
    if (payModel == null || payAmount == null) {
      return;
    }
    setLimit(payAmount);
    // 渠道 "29" 排在 "52" 之前时，将其移到列表末尾
    if (payModel.channels != null && payModel.channels.size() > 1) {
      if ("29".equals(((PayChannel) payModel.channels.get(0)).channelId)
          && "52".equals(((PayChannel) payModel.channels.get(1)).channelId)) {
        PayChannel channel = (PayChannel) payModel.channels.get(0);
        payModel.channels.remove(0);
        payModel.channels.add(channel);
      }
    }
    // With a positive amount the rule view shows that amount and the amount inputs are hidden;
    // with 0 they stay as they were.
    if (payAmount.amount > 0) {
      ruleView.show();
      ruleView.setAmount(payAmount.amount);
      // The tip is shown only when it is present and DisplayUtil allows it; otherwise it is
      // cleared so that no earlier tip remains.
      if (!TextUtils.isEmpty(payModel.tip) && DisplayUtil.canShowTip()) {
        ruleView.setTip(payModel.tip);
      } else {
        ruleView.setTip("");
      }
      otherAmountInput.hide();
      amountPicker.hide();
      amountLabel.setVisibility(View.GONE);

    }
    setPayOption(payModel);
  }
}
