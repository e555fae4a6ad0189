/*
 * Button handler for a pay confirm dialog. It logs the confirm event tagged with the order tag,
 * then starts SMS payment for the stored channel request.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventReporter;

class PayConfirmDialogListener implements DialogInterface.OnClickListener {
    final PayView owner;
    final Context context;
    final String orderTag;
    final PayView.OrderRequest channel;

    PayConfirmDialogListener(PayView view, Context context, String tag, PayView.OrderRequest channel) {
        this.owner = view;
        this.context = context;
        this.orderTag = tag;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is sent before startSmsPay, so the confirm is recorded even if starting
        // throws.
        EventReporter.report(context, "pay", "s_" + orderTag + "_cf_dlg_c_1", "");
        owner.startSmsPay(channel);
    }
}
