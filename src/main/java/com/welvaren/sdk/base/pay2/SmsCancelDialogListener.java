/*
 * Dialog button handler that closes the dialog and logs a cancel event tagged with the order. Its
 * event name matches the confirm listener's, with a trailing 0 instead of 1.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventReporter;

class SmsCancelDialogListener implements DialogInterface.OnClickListener {
    final PayView owner;
    final Context context;
    final String orderTag;

    SmsCancelDialogListener(PayView view, Context context, String orderTag) {
        this.owner = view;
        this.context = context;
        this.orderTag = orderTag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        EventReporter.report(context, "pay", "s_" + orderTag + "_cf_dlg_c_0", "");
    }
}
