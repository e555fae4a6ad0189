/*
 * Reacts to the outcome for each permission in a grant request by updating the delegate's
 * pendingPermissions and deniedPermissions, and reports one overall result once nothing is
 * pending. A denial records the permission and opens a GrantDialog that explains how to enable it.
 * The dialog, not this class, then removes that permission from the pending set. The request is
 * reported as a success only when the last pending permission is removed by onGranted and no
 * denial was recorded.
 */
package com.welvaren.sdk.base.grant;

import android.app.Activity;

import com.welvaren.sdk.base.ui.ConfirmDialog;

class GrantCallback extends GrantDelegate.MyGrantCallback {

    final Activity activity;

    final GrantDelegate delegate;

    GrantCallback(GrantDelegate _delegate, Activity _activity) {
        delegate = _delegate;
        activity = _activity;
    }

    /**
     * The permission stays in pendingPermissions here. It leaves that set only through the
     * dialog's cancel or a failed settings launch, so the overall result waits on the user's
     * choice.
     */
    @Override
    public void onGrantDeny(final String permission) {
        // 记录被拒绝
        delegate.deniedPermissions.add(permission);

        ConfirmDialog dialog = new GrantDialog(this, activity, permission);
        String title = "获取" + GrantDelegate.getPermissionTitle(permission) + "权限";
        String appName = GrantDelegate.getAppName(activity);
        // The message names the permission and spells out the settings path, using the app's
        // label.
        String content = "为保证游戏正常运行，请开启" + GrantDelegate.getPermissionName(permission) + "权限。"
                + "\n设置路径：设置->应用->" + appName + "->权限->" + GrantDelegate.getPermissionName(permission);
        dialog.setTitle(title).setMessage(content).show();
    }

    @Override
    public void onGrantNoSupport(String permission) {
        // 权限不适配,从待申请列表中移除
        delegate.pendingPermissions.remove(permission);
        // An unsupported permission that empties the pending set fails the request even when
        // deniedPermissions is empty.
        if (delegate.pendingPermissions.size() == 0) {
            delegate.onGrantFail();
        }
    }

    @Override
    public void onGranted(String permission) {
        // 申请到权限,从待申请列表中移除
        delegate.pendingPermissions.remove(permission);
        // Example: A and B are pending. A is denied and the dialog cancelled, leaving pending {B}
        // and denied {A}. Granting B then empties pending and reports failure.
        if (delegate.pendingPermissions.size() == 0) {
            if (delegate.deniedPermissions.size() == 0) {
                delegate.onGrantSuccess();
            } else {
                delegate.onGrantFail();
            }
        }
    }
}
