/*
 * Loads the support menu configuration over HTTP, caches it in shared preferences, and opens pages
 * for menu items. attachContext stores the context and copies web resources, then fetchConfig
 * requests the configuration when the user is logged in. ConfigDataCallback passes the reply to
 * loadData, which parses it or falls back to the cached copy and then indexes items by id. Until
 * that succeeds, registerCallback queues callbacks and openFeature refuses unless
 * WelvarenSDK.isSenseless() returns true. Pages are displayed through SupportPanelManager.
 */
package com.welvaren.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.base.util.SdkUtils;
import com.welvaren.sdk.support.model.MenuItem;
import com.welvaren.sdk.support.model.SupportData;
import com.welvaren.sdk.support.model.WebParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SupportManager {

    /**
     * Package-private so ConfigDataCallback can log under the same tag.
     */
    final String logTag = SupportManager.class.getSimpleName();
    private final String logName = "SupportSDK_log";
    private SupportData supportData;
    private static SupportManager instance;
    Context context;
    private String baseUrl = ApiConfig.BASE_URL;
    private String dataPath = "/plugin/data";
    private String dataUrl = baseUrl + dataPath;
    /**
     * Set by applyData; it gates registerCallback and openFeature, and release resets it.
     */
    private boolean dataLoaded = false;
    /**
     * Maps a menu id to the Handler.Callback waiting for data; there is one entry per id, so a
     * second registration before loading replaces the first.
     */
    SparseArray pendingCallbacks = new SparseArray();
    private String placeholder = "";

    private String sourceName = "assistant";
    private String comeFrom = "9";
    private String noTopView = "1";
    private final String prefsName = "supportSDK_data";
    private final String lastDataKey = "lastdata";
    private boolean cacheApplied = false;
    /**
     * Menu items by id, rebuilt on each successful load; items of type SHOW_ADS are never stored.
     */
    private final SparseArray itemsById = new SparseArray();

    public SupportManager() {
        super();
    }

    /**
     * Lazily creates the shared instance, checking again inside the lock so threads that both saw
     * null create only one.
     */
    public static SupportManager getInstance() {
        if (instance == null) {
            synchronized (SupportManager.class) {
                if (instance == null) {
                    instance = new SupportManager();
                }
            }
        }

        return instance;
    }

    // Indexes the loaded menu items by id and notifies callbacks waiting for them
    private void applyData(Context context, SupportData s) {
        // Reads the supportData field, not the parameter s, and returns without indexing or
        // notifying when the field is null.
        if (supportData == null) return;
        cacheApplied = true;
        itemsById.clear();
        ArrayList items = supportData.items;
        for (int i = 0; i < items.size(); i++) {
            MenuItem menuItem = (MenuItem) items.get(i);
            // Skipped items leave no entry, so openFeature on their id falls through to
            // openSpecialPage.
            if ("SHOW_ADS".equalsIgnoreCase(menuItem.type)) continue;
            int id = menuItem.id;
            // With duplicate ids, the later item in the list wins.
            itemsById.put(id, menuItem);
        }
        // Set before the callbacks run, so a callback that calls registerCallback is answered at
        // once instead of being queued into a map that is about to be cleared.
        dataLoaded = true;
        for (int i = 0; i < pendingCallbacks.size(); i++) {
            int id = pendingCallbacks.keyAt(i);
            Handler.Callback callback = (Handler.Callback) pendingCallbacks.get(id);
            // Callbacks that are null, or whose id has no item, are dropped by the clear below
            // without any message.
            if (callback != null && itemsById.get(id) != null) {
                Message msg = new Message();
                // The only message ever sent carries the string "true"; a missing item is
                // signalled by silence, not by a false value.
                msg.obj = "true";
                callback.handleMessage(msg);
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Null or empty input means the fetch failed: it shows and logs an error, then tries the last
     * cached configuration. Any configuration that parses is written back to the cache and
     * applied.
     */
    void loadData(String str, Context context) {
        if (str == null || str.length() == 0) {
            DebugLog.showToast(context, "Acme支持SDK获取数据失败！");
            Log.i("sdk", "Acme支持SDK获取数据失败！");
            Date date = new java.util.Date();
            // Date.getYear counts from 1900, so adding 1900 gives the calendar year; a year before
            // 2014 points to a wrong device clock and adds a hint to the log.
            int year = date.getYear() + 1900;
            if (year < 2014) {
                Log.i("sdk", "您设备的本地时间为 " + date + "！\n请将设备的时间设置成当前时间，再重启游戏，尝试打开小助手");
            }
            DebugLog.logInfo("sdk", "ret = " + str);
            // Cleared before the cache lookup, so with no cache the manager holds no data and
            // dataLoaded keeps its previous value.
            supportData = null;
            // Mode 0 is Context.MODE_PRIVATE; the same file and key are written below after a
            // successful parse.
            String cacheStr = context.getSharedPreferences(prefsName, 0).getString(lastDataKey, "");
            if (cacheStr == null || cacheStr.length() == 0) {
                Log.i("sdk", "no cache");
                DebugLog.logInfo(logName, "no cache");
                return;
            } else {
                Log.i("sdk", "cache");
                DebugLog.logInfo("sdk", "cache, " + cacheStr);
                DebugLog.logInfo(logName, "cache");
                str = cacheStr;
            }
        }

        // A null result means the text, whether fresh or cached, did not parse.
        supportData = SupportData.parse(str);
        if (supportData != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            // clear() empties the whole file first, so it only ever holds the last configuration
            // that parsed; commit writes synchronously.
            SharedPreferences.Editor editor = prefs.edit().clear();
            editor.putString(lastDataKey, str).commit();
            applyData(context, supportData);
        } else {
            DebugLog.showToast(context, "Acme支持SDK获取数据失败！");
            DebugLog.logInfo("sdk", "Acme支持SDK获取数据失败！" + "2");
            DebugLog.logInfo("sdk", "ret = " + str);
            DebugLog.logInfo(logName, "getdata failed");
            EventReporter.report(this.context, "SupportSDK", "loadData", "get Data failed");
        }
    }

    /**
     * Builds a temporary SHOW_WEB item for two fixed ids that the loaded data has no item for. Id
     * 3001 opens the mycenter/main page, which showPage turns into an AccountDialog, and 2003
     * opens the customer service page; any other id does nothing. needParams 1 appends the query
     * string, and needCloseButton 0 keeps the page out of full screen.
     */
    private void openSpecialPage(Context context, int id) {
        if (id == 3001) {
            MenuItem item = new MenuItem();
            item.type = "SHOW_WEB";
            item.data = new WebParams();
            ((WebParams) item.data).url = ApiConfig.BASE_URL + "mycenter/main";
            ((WebParams) item.data).needParams = 1;
            ((WebParams) item.data).needCloseButton = 0;
            SupportPanelManager.getInstance().showPage(context, item);
        }
        else if (id == 2003) {
            MenuItem item = new MenuItem();
            item.type = "SHOW_WEB";
            item.data = new WebParams();
            ((WebParams) item.data).url = ApiConfig.BASE_URL + "kefu/ser";
            ((WebParams) item.data).needParams = 1;
            ((WebParams) item.data).needCloseButton = 0;
            SupportPanelManager.getInstance().showPage(context, item);
        }
    }

    /**
     * True once getInstance has run, even if initialize or attachContext never did.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    private void initModules(Context context) {
        ErrorReporter.init(context);
        DisplayUtil.init(context);
    }

    // Copies the bundled "web" resources to external storage
    private void copyWebResources(Context context) {
        // Runs only when external storage is mounted; the destination is emptied first, so files
        // removed from the source do not linger.
        if (AppInfo.getStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String destPath = AppInfo.getStorageDir().getAbsolutePath() + "/.welvarenWeb/";
            File destDir = new File(destPath);
            // Reads the package name from the field, which attachContext assigns before calling
            // this.
            String sourcePath = "/data/data/" + this.context.getPackageName() + "/files/base/res/";
            SdkUtils.clearDirectory(destDir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File[] sourceFiles = new File(sourcePath).listFiles();
            // listFiles returns null when the source directory is missing or unreadable, and then
            // nothing is copied.
            if (sourceFiles != null) {
                for (int i = 0; i < sourceFiles.length; i++) {
                    File sourceFile = sourceFiles[i];
                    // Takes the text after the last slash, the file's own name. Only top-level
                    // entries whose name starts with web are copied; for example, base/res/web1
                    // becomes .welvarenWeb/web1.
                    String fileName = sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf("/") + 1);
                    if(fileName != null && fileName.startsWith("web")) {
                        File destFile = new File(destPath + fileName);
                        SdkUtils.copyFile(context, sourceFile, destFile);
                    }
                }
            }
        }
    }

    /**
     * Sends a GET to dataPath with the same identifying parameters as buildQueryString, and the
     * reply goes to ConfigDataCallback. The stored context must be set, since AppInfo.getInstance
     * and getPackageName read it.
     */
    private void requestConfig() {
        com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
        params.addQueryStringParameter("name", sourceName);
        params.addQueryStringParameter("comeFrom", comeFrom);
        params.addQueryStringParameter("package", context == null ? "" : context.getPackageName());
        params.addQueryStringParameter("noTopView", noTopView);
        params.addQueryStringParameter("oauth_token", ApiConfig.getInstance().getAccount().token);
        params.addQueryStringParameter("game_id", AppInfo.getInstance(context).appId);
        // game_id and client_id both carry the app id.
        params.addQueryStringParameter("client_id", AppInfo.getInstance(context).appId);
        params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.addQueryStringParameter("sdk_version", AppInfo.getSdkVersion());
        new ApiRequester().request(context, dataPath, com.welvaren.xutils.http.client.HttpRequest.HttpMethod.GET, params, new ConfigDataCallback(this));
    }

    /**
     * Before the first successful load the callback is queued. Afterwards it is called at once, on
     * the caller's thread, and only when an item with that id exists.
     */
    public void registerCallback(int id, Handler.Callback callback) {
        if (!dataLoaded) {
            pendingCallbacks.put(id, callback);
        } else if (itemsById.get(id) != null && callback != null) {
            Message message = new Message();
            message.obj = "true";
            callback.handleMessage(message);
        }
    }

    /**
     * Works on the singleton, not necessarily this object; attachContext must come first because
     * the request reads the stored context.
     */
    public void initialize(Context context) {
        SupportManager.getInstance().attachContext(context);
        SupportManager.getInstance().fetchConfig();
    }

    public void openFeature(Context context, int featureId) {
        // Without loaded data it stops here, except in senseless mode, where it goes on with an
        // empty index and can only reach the openSpecialPage ids.
        if (!dataLoaded) {
            DebugLog.logError(logTag, "获取特殊接口数据失败");
            if (!WelvarenSDK.isSenseless()) {
                return;
            }
        }

        // Pages open as dialogs, so an Activity context is required.
        if (context == null || !(context instanceof Activity)) {
            DebugLog.logError(logTag, "请检查context是否是为null，是否是Activity的context");
            return;
        }
        MenuItem item = (MenuItem) itemsById.get(featureId);
        if (item != null) {
            SupportPanelManager.getInstance().showPage(context, item);
        } else {
            openSpecialPage(context, featureId);
        }
    }

    /**
     * The field is set first because copyWebResources reads it for the package name; each call
     * also reruns ErrorReporter and DisplayUtil init.
     */
    public void attachContext(Context context) {
        this.context = context;
        initModules(this.context);
        copyWebResources(this.context);
    }

    public void fetchConfig() {
        // Without a login no request is sent, dataLoaded stays false and queued callbacks keep
        // waiting.
        if (!ApiConfig.getInstance().isLogin()) {
            EventReporter.report(context, "SupportSDK", "loadData", "not login");
            return;
        }
        requestConfig();
    }

    /**
     * Forgets the indexed data and the context but keeps pendingCallbacks; afterwards
     * registerCallback queues again until the next load.
     */
    public void release() {
        if (itemsById != null) {
            itemsById.clear();
        }
        supportData = null;
        dataLoaded = false;
        context = null;
    }

    /**
     * Starts from AppInfo's bundle, adds or overwrites the same keys requestConfig sends, then
     * encodes them with NetworkUtils. SupportPanelManager appends the result to urls whose
     * needParams is not 0.
     */
    public String buildQueryString() {
        Bundle params = AppInfo.getInstance(context).toBundle();
        params.putString("name", sourceName);
        params.putString("comeFrom", comeFrom);
        params.putString("package", context == null ? "" : context.getPackageName());
        params.putString("noTopView", noTopView);
        params.putString("oauth_token", ApiConfig.getInstance().getAccount().token);
        params.putString("game_id", AppInfo.getInstance(context).appId);
        params.putString("client_id", AppInfo.getInstance(context).appId);
        params.putString("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.putString("sdk_version", AppInfo.getSdkVersion());
        return NetworkUtils.bundleToQuery(params);
    }

}
