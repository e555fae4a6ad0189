/*
 * Singleton entry point that opens the real-name form dialog and keeps each opened dialog in a
 * list, so dimissAllDialog can close them together. showRealNameDialog logs all its arguments but
 * passes only the context and callback to the dialog.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.ResultCallback;
import com.lanvelor.common.realname.popup.PopupBase;
import com.lanvelor.common.realname.util.RealNameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证的入口：弹出填写姓名和身份证的认证框
 */
public class RealNameManager {
    // 取消实名认证
    public static final int CHEN_MI_CANCEL_REAL_NAME = 8;

    private static RealNameManager instance;

    // 已弹出的认证框
    final List<PopupBase> dialogs = new ArrayList<PopupBase>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized RealNameManager getInstance() {
        if (instance == null) {
            instance = new RealNameManager();
        }
        return instance;
    }

    /**
     * 弹出实名认证框，认证成功回调 7，取消回调 CHEN_MI_CANCEL_REAL_NAME
     *
     * @param initialization 登录时是否弹窗的配置
     * @param from           调用来源
     */
    public void showRealNameDialog(Context context, int initialization, String from, int type, ResultCallback callback) {
        RealNameLog.log("realName", "弹出实名认证：" + from + "," + initialization + "," + type);
        RealNameFormDialog dialog = new RealNameFormDialog(context, callback);
        // Added before show so dimissAllDialog can reach it; entries stay in the list until
        // dimissAllDialog clears it.
        dialogs.add(dialog);
        dialog.show();
    }

    /**
     * 关闭所有已弹出的认证框
     */
    public void dimissAllDialog() {
        for (PopupBase dialog : new ArrayList<PopupBase>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
