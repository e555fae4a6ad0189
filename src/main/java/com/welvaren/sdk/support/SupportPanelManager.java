/*
 * Opens one support page at a time for a menu item. showPage turns the item's type into a url and
 * display flags. Society items start a forum activity in an external app when SdkUtils allows it;
 * otherwise they, customer service items and web items become urls. A valid url is optionally
 * extended with SupportManager's query string, given a title by substring matching, and shown in
 * an AccountDialog or WebSupportPage that replaces any dialog already open.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.page.PageTracker;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.SdkUtils;
import com.welvaren.sdk.support.model.MenuIds;
import com.welvaren.sdk.support.model.MenuItem;
import com.welvaren.sdk.support.model.SocietyParams;
import com.welvaren.sdk.support.model.WebParams;

import java.util.List;

public class SupportPanelManager {

    /**
     * The dialog currently shown; showPage dismisses and releases it before opening another.
     */
    private BaseSupportPage currentDialog;
    private final String logTag = SupportPanelManager.class.getSimpleName();
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);

    private static SupportPanelManager instance;

    /**
     * Lazily creates the shared instance, with a second check inside the lock.
     */
    public static SupportPanelManager getInstance() {
        if (instance == null) {
            synchronized (SupportPanelManager.class) {
                if (instance == null) {
                    instance = new SupportPanelManager();
                }
            }
        }

        return instance;
    }

    // Opens the forum page of the game center app, if it is installed (only that app gets the token)
    private void startForumsDetails(Context context, SocietyParams data) {
        Intent intent = new Intent("com.m4399.gamecenter.action.FORUMS_DETAILS");
        intent.setPackage("com.m4399.gamecenter");
        PackageManager packageManager = context.getPackageManager();
        // If no activity in that package answers the action, it returns without starting anything.
        List<?> list = packageManager.queryIntentActivities(intent, 32);
        if (list.size() == 0) {
            return;
        }

        intent.putExtra("client_id", data.clientId);
        if (!"".equals(data.forumsId) && data.forumsId != null) {
            // A non-numeric forums id throws NumberFormatException, which showPage catches and
            // reports as acm_quanzi_failed.
            intent.putExtra("forums_id", Integer.parseInt(data.forumsId));
        }
        intent.putExtra("uid", data.uid);
        intent.putExtra("access_token", data.accessToken);
        context.startActivity(intent);
    }


    // A url is valid when it is not blank and not just a scheme
    private boolean isValidUrl(String url) {
        return url != null && url.trim().length() != 0
                && !url.trim().equalsIgnoreCase("http://")
                && !url.trim().equalsIgnoreCase("https://");
    }

    public void showPage(Context context, MenuItem menuItem) {
        if (menuItem == null) return;
        // Types other than SHOW_SOCIETY, SHOW_OCS and SHOW_WEB leave url empty, so isValidUrl
        // rejects them and nothing opens.
        String url = "";
        boolean screenFull = false;
        int needParams = 0;
        PageTracker.reset();

        if ("SHOW_SOCIETY".equals(menuItem.type)) {
            if (SdkUtils.canShowSociety(context)) {
                // A temporary bound account gets a bind prompt through notifyChanged instead of
                // the forum; either branch returns without opening a dialog.
                if (ApiConfig.getInstance().getAccount().isBindTemp()) {
                    EventReporter.report(context, "assi", "acm_quanzi_bind_temp", "");
                    WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
                }
                else {
                    EventReporter.report(context, "assi", "acm_quanzi", "");
                    SocietyParams data = (SocietyParams) menuItem.data;
                    try {
                        startForumsDetails(context, data);
                    } catch (Exception e) {
                        EventReporter.report(context, "assi", "acm_quanzi_failed", "");
                        e.printStackTrace();
                    }
                }
                return;
            } else {
                // The fallback keeps the SHOW_SOCIETY type, so the SHOW_WEB block below does not
                // override these values, and the page opens full screen with parameters.
                EventReporter.report(context, "assi", "acm_quanzi_web", "");
                url = ((SocietyParams) menuItem.data).url;
                needParams = 1;
                screenFull = true;
            }
        }

        if ("SHOW_OCS".equals(menuItem.type)) {
            // Rewrites the passed item in place into a SHOW_WEB item, so the next block handles it
            // and the item keeps the new type for later calls.
            menuItem.type = "SHOW_WEB";
            menuItem.data = new WebParams();
            ((WebParams) menuItem.data).url = ApiConfig.BASE_URL + "kefu/ser";
            ((WebParams) menuItem.data).needParams = 1;
            ((WebParams) menuItem.data).needCloseButton = 0;
            url = ApiConfig.BASE_URL + "kefu/ser";
        }

        if ("SHOW_WEB".equals(menuItem.type)) {
            if (menuItem != null && MenuIds.getName(menuItem.id) != null)
                EventReporter.report(context, "assi", "acm_" + MenuIds.getName(menuItem.id).replace("assi_menu_", ""), "");
            WebParams data = (WebParams) menuItem.data;
            url = data.url;
            needParams = data.needParams;
            // needCloseButton 1 means full screen; any other value does not.
            screenFull = data.needCloseButton == 1;
        }

        String title;
        boolean needShadow = false;
        if (!isValidUrl(url)) {
            DebugLog.logError(logTag, "checkUrl , url is illegal");
            return;
        } else {
            // Only one dialog is kept: the old one is dismissed and released before the new one is
            // built.
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog.release();
                currentDialog = null;
            }
            String myUrl = url.trim();
            if (needParams != 0) {
                myUrl += (myUrl.indexOf("?") < 0) ? "?" : "&";
                myUrl += SupportManager.getInstance().buildQueryString();
            }

            DebugLog.logInfo(logTag, "showWeb, url is " + url.trim());
            // Title and dialog type are chosen from the untrimmed url, and the first match wins; a
            // url holding both /gift and /kefu/ser gets the gift title, and only the notice page
            // gets a shadow.
            if (url.contains("mycenter/main")) {
                title = "帐号设置";
                KeyboardDialogView dialogView = new KeyboardDialogView(context, title, screenFull, false);
                currentDialog = new AccountDialog(context, dialogView, dismissListener, myUrl);
                currentDialog.show();
            }
            else {
                if (url.contains("/gift")) {
                    title = "游戏礼包";
                } else if (url.contains("bbs.example") || url.contains("open_youxiquan")) {
                    title = "游戏论坛";
                } else if (url.contains("/notice/home")) {
                    title = "公告";
                    needShadow = true;
                } else if (url.contains("/strategy/home")) {
                    title = "游戏攻略";
                } else if (url.contains("/kefu/faq")) {
                    title = "常见问题";
                } else if (url.contains("/kefu/ser")) {
                    title = "客服中心";
                } else {
                    title = "游戏官网";
                }
                KeyboardDialogView dialogView = new KeyboardDialogView(context, title, screenFull, needShadow);
                currentDialog = new WebSupportPage(context, dialogView, dismissListener, myUrl);
                currentDialog.show();
            }
        }
    }

    /**
     * Releases the current dialog and forgets it; dismiss is not called here.
     */
    public void dismissCurrent() {
        if (currentDialog != null) {
            currentDialog.release();
            currentDialog = null;
        }
    }

    public BaseSupportPage getCurrentDialog() {
        return currentDialog;
    }
}
