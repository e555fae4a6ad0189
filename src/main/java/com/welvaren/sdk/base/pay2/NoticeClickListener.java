/*
 * Click handler for notice rows. It reads the Notice attached as the view's tag, then either opens
 * its URL through PayView or shows its text in a dialog.
 */
package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.view.View;

import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.UiHelper;

class NoticeClickListener implements View.OnClickListener {
    final PayView owner;

    NoticeClickListener(PayView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        // Rows without a Notice tag do nothing.
        PayView.Notice item = (PayView.Notice) v.getTag();
        if (item != null) {
            // A URL wins over the message, so the dialog branch runs only when there is no URL but
            // there is a message.
            if (StringUtils.isNotEmpty(item.url)) {
                // 执行URL方式支付
                owner.notifyMessage("正在加载...", 1500);
                owner.openResultUrl(item.url, "");
            } else if (StringUtils.isNotEmpty(item.message)) {
                AlertDialog.Builder builder = UiHelper.createDialogBuilder(owner.getContext());
                if (StringUtils.isNotEmpty(item.title)) {
                    builder.setTitle(item.title);
                } else {
                    builder.setTitle("通知");
                    builder.setMessage(item.message);
                }
                // Inside this branch the message is always non-empty, so it becomes the dialog
                // body.
                if (StringUtils.isNotEmpty(item.message)) {
                    builder.setMessage(item.message);
                } else {
                    builder.setMessage(item.title);
                }
                builder.setCancelable(true);
                // The confirm button is handled by NoticeDialogListener, which is given this
                // listener.
                builder.setPositiveButton("确定", new NoticeDialogListener(this));
                builder.create().show();
            }
        }
    }
}
