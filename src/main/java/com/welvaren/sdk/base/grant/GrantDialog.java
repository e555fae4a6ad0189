/*
 * Explains a denied permission and lets the user either give up or open the app's system details
 * page. Cancelling, or a failed launch of that page, drops the permission from the delegate's
 * pending set and fails the request if it was the last one. A successful launch leaves the
 * permission pending. It records the permission, the launching Activity and the delegate in the
 * delegate's settings fields and in the static settingsDelegates list.
 */
package com.welvaren.sdk.base.grant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welvaren.sdk.base.ui.ConfirmDialog;

import java.util.ArrayList;

class GrantDialog extends ConfirmDialog {

    final String permission;

    final GrantCallback callback;

    GrantDialog(GrantCallback _callback, Context _context, String _permission) {
        super(_context);
        callback = _callback;
        permission = _permission;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // No check of deniedPermissions is needed here, because GrantCallback already recorded
        // this permission as denied.
        callback.delegate.pendingPermissions.remove(permission);
        if (callback.delegate.pendingPermissions.size() == 0) {
            callback.delegate.onGrantFail();
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        try {
            // 启动设置应用信息
            Intent intent = new Intent();
            // The package Uri makes the settings action open the details page of this app.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", callback.activity.getPackageName(), null);
            intent.setData(uri);
            callback.activity.startActivity(intent);
            // Reached only if startActivity returned without throwing, so the bookkeeping below
            // follows a launch that did not fail.
            callback.delegate.settingsPermissions.add(permission);
            // 记录拉起设置页的 Activity
            callback.delegate.settingsActivity = callback.activity;
            // 记录等待从设置页返回的 delegate
            if (GrantDelegate.settingsDelegates == null) {
                // The list is static, so it is created on first use and shared by every delegate.
                GrantDelegate.settingsDelegates = new ArrayList<>();
            }
            GrantDelegate.settingsDelegates.add(callback.delegate);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as no Activity handling the intent, is treated like a cancel.
            callback.delegate.pendingPermissions.remove(permission);
            if (callback.delegate.pendingPermissions.size() == 0) {
                callback.delegate.onGrantFail();
            }
        }
    }
}
