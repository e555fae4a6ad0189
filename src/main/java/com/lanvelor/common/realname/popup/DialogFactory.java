/*
 * Builds an untitled Dialog with a transparent window background, so each popup can draw its own
 * content. It refreshes ScreenUtil's screen metrics from the given context before the content is
 * built. When a callback is given, it is attached to the dialog's show event through
 * ShowCallbackListener.
 */
package com.lanvelor.common.realname.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 创建无标题、透明背景的弹窗
 */
public class DialogFactory {

    public interface PopupCallback {
        void onCallback();
    }

    public static Dialog create(Context context) {
        return create(context, null);
    }

    /**
     * @param callback 弹窗显示时回调
     */
    public static Dialog create(Context context, PopupCallback callback) {
        // Must run before any content is built, because dp() and ScreenUtil.width read the state
        // set here.
        ScreenUtil.init(context);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(Dimens.windowFlags);
        if (callback != null) {
            dialog.setOnShowListener(new ShowCallbackListener(callback));
        }
        return dialog;
    }
}
