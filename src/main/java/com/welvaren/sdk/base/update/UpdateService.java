/*
 * Runs update downloads in the background and keeps each one in a DownloadBinder keyed by url +
 * fileName. A bind with url and file extras returns that binder. bindDownload then saves the
 * UpdateInfo, cancels any earlier task and starts an HttpUtils download to the temp path, with
 * ServiceDownloadCallback relaying events. onStartCommand registers an UpdateReceiver that cancels
 * downloads when WiFi is lost, and resumes a saved download when the intent is null.
 * stopServiceIfIdle tears this down once no binder has a running task.
 */
package com.welvaren.sdk.base.update;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welvaren.sdk.base.page.BaseService;
import com.welvaren.sdk.base.ui.FloatingToast;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 下载升级的后台服务
 */
public class UpdateService extends BaseService {
    static String TAG = "check update";

    /**
     * 单个下载任务的Binder，负责向绑定的Handler通知下载状态
     */
    public class DownloadBinder extends Binder {
        UpdateInfo updateInfo;
        String url = "";
        String fileName = "";
        /**
         * The last reported progress values, updated only while a Handler is attached.
         */
        long loadedBytes;
        long totalBytes;
        /**
         * May be null, as with the null-intent restart. Every notify method then skips its
         * message, but the download itself continues.
         */
        Handler handler;

        // 当前下载任务
        com.welvaren.xutils.http.HttpHandler task = null;

        /**
         * Message codes sent to the Handler are the same as in UpdateDialogDownloadCallback: 4
         * start, 1 progress with loaded and total bytes in arg1 and arg2 (narrowed to int), 2
         * success, 3 failure with the error text in obj. All are handled synchronously through
         * handleMessage.
         */
        void notifyProgress(long loadPos, long fileSize) {
            if (handler != null) {
                loadedBytes = loadPos;
                totalBytes = fileSize;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = (int)loadPos;
                msg.arg2 = (int)fileSize;
                handler.handleMessage(msg);
            }
        }

        /**
         * Replaces the Handler without touching the task, so a running download continues and
         * reports to the new Handler.
         */
        void setHandler(Handler h) {
            handler = h;
        }

        /**
         * Copies url and fileName from the info, overwriting the values set in onBind, then starts
         * or restarts the download through startDownload.
         */
        void bindDownload(Handler h, UpdateInfo info) {
            updateInfo = info;
            url = info.downloadUrl;
            fileName = info.fileName;
            handler = h;
            
            startDownload(this);
        }

        /**
         * The path is not passed on; the Handler only receives code 2.
         */
        void notifySuccess(String path) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.handleMessage(msg);
            }

        }

        void notifyFailure(String errString) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = errString;
                handler.handleMessage(msg);
            }
        }

        /**
         * 下载是否仍在运行
         */
        boolean isRunning() {
            // A null task covers never started, cleared by a finished callback, or cancelled, and
            // all of these count as not running.
            if (task == null) {
                return false;
            }

            return !task.isCancelled() && !task.isFinished();
        }

        /**
         * Cancels and forgets the task, then stops the service if no other binder is still
         * running.
         */
        void cancel() {
            if (task != null) {
                task.cancel();
                task = null;
            }
            
            stopServiceIfIdle();
        }

        void notifyStart() {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                handler.handleMessage(msg);
            }
        }

        /**
         * 关闭显示下载提示
         */
        void dismissPrompts() {
          
            // Delegates to the outer service's private method of the same name.
            UpdateService.this.dismissPrompts();
        }
    }

    /**
     * One HttpUtils client is shared by all downloads.
     */
    HttpUtils httpClient = new HttpUtils();

    // 包含了当前所有下载任务的集合
    private HashMap downloadTasks = new HashMap();

    /**
     * 开始下载升级包
     * @param binder 包含下载要素的辅助类
     */
    private void startDownload(DownloadBinder binder) {
        if (binder != null) {
            // Issues startService even when the service is only bound, so the download runs in a
            // started service.
            ensureServiceStarted();

            // 保存将要下载的文件信息
            UpdateInfo.save(context, prefsName, binder.updateInfo);

            if (binder.task != null) {
                // 先停掉老的下载请求
                binder.task.cancel();
            }
            
            String fileName = FormatUtil.getTempPath(binder.updateInfo);
            
            //开始一个新的下载请求任务
            binder.task = httpClient.download(binder.url,
                    fileName, true, false, new ServiceDownloadCallback(this, binder));
        }
    }

    Context context;

    /**
     * The preferences file that holds the pending UpdateInfo. The callbacks and
     * ClearUpdateClickListener pass it to UpdateInfo.clear as well.
     */
    static String prefsName = "welvaren_update";

    /**
     * Created in onStartCommand, reset after a successful download and dropped in
     * stopServiceIfIdle.
     */
    StatusWatcher statusWatcher;
    
    /**
     * 是否已经初始化Service
     */
    private boolean started;

    /** 检查网络连接变化的广播接收器 */
    private UpdateReceiver connectivityReceiver;

    /**
     * 检查是否有任务正在下载
     */
    private boolean hasActiveDownload() {
        // Returns true at the first binder whose task is neither cancelled nor finished. An empty
        // map returns false.
        Iterator<String> taskUrls = downloadTasks.keySet().iterator();
        String url = "";
        DownloadBinder taskBinder;
        while (taskUrls.hasNext()) {
            url = taskUrls.next();
            taskBinder = (DownloadBinder) downloadTasks.get(url);
            if (taskBinder != null) {
                if (taskBinder.isRunning()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 开始下载提示控件
     */
    private FloatingToast progressToast;

    /**
     * 下载完成提示控件
     */
    FloatingToast completeToast;

    private void dismissPrompts() {
     
        if (progressToast != null && progressToast.isShowing()) {
            progressToast.dismiss();
        }

        if (completeToast != null && completeToast.isShowing()) {
            completeToast.dismiss();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.logInfo(TAG, "Service onBind, "
                + " Intent is " + intent);
        
        DownloadBinder binder = null;

        if (intent != null) {
            String url = intent.getStringExtra("_ssjj_url_");
            String fileName = intent.getStringExtra("_ssjj_file_");
            // Both extras must be non-empty; otherwise onBind returns null and no binder is handed
            // out.
            if (!StringUtils.isEmptyOrNull(url)
                    && !StringUtils.isEmptyOrNull(fileName)) {
                String key = buildKey(url, fileName);
                // Reusing the stored binder gives a second bind for the same url and file name the
                // same task and progress fields.
                binder = (DownloadBinder) downloadTasks.get(key);

                if (binder == null) {
                    binder = new DownloadBinder();
                    binder.url = url;
                    binder.fileName = fileName;
                    downloadTasks.put(key, binder);
                } else if (binder instanceof DownloadBinder) {
                    DebugLog.logInfo(TAG, "Service里面，DownloadBinder是相同的");
                } else {
                    DebugLog.logInfo(TAG, "!!!!Service里面，DownloadBinder不相同");
                }

            }
        }

        return binder;
    }

    String buildKey(String url, String fileName) {
        // Plain concatenation. Url "u1" with file "f.apk" gives "u1f.apk", and url "u" with file
        // "1f.apk" gives the same key.
        return url + fileName;
    }

    @Override
    public void onCreate() {
        DebugLog.logInfo(TAG, "Service onCreate");
        // The application context is used for receiver registration, toasts, preferences and
        // startService below.
        context = getService().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        DebugLog.logInfo(TAG, "Service onDestroy");
        // stopServiceIfIdle may already have unregistered the receiver and set it to null, so this
        // null check prevents a second unregister.
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Service启动事件
     * 
     * @param intent 启动Intent
     * @param flags 启动标志
     * @param startId 启动ID
     * @return 参见Service.onStartCommand
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.logInfo(TAG, "Service onStartCommand" + intent);
        int resultFlag = super.onStartCommand(intent, flags, startId);

        started = true;
        
        // Registered only while the field is null. stopServiceIfIdle resets it, so the next start
        // registers a fresh receiver that records the network type at that moment.
        if (connectivityReceiver == null) {
            // 检测网络连接
            IntentFilter connectFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new UpdateReceiver(context, this);
            context.registerReceiver(connectivityReceiver, connectFilter);
            DebugLog.logInfo(TAG, "registerReceiver");
        }

        // An explicit start with an intent shows the start toast, but only while the app owns the
        // top task.
        if (intent != null && !isAppInBackground()) {
            progressToast = new FloatingToast(context,
                    "示例游戏更新开始下载，不影响玩游戏~", 4000);
            progressToast.show();
        }

        if (intent == null) {
            // intent为null时，如果本地保存了有效的升级信息，则重新下载
        	UpdateInfo upgradeInfo = UpdateInfo.load(context, prefsName);
            if (upgradeInfo.isValid()) {
                String url =
                       upgradeInfo.downloadUrl;
                String fileName =
                      upgradeInfo.fileName;
                String key = buildKey(url, fileName);
                DownloadBinder binder = (DownloadBinder) downloadTasks.get(key);
                // A binder is created and started only if the key has none, so a restart does not
                // start a second download for the same url and file. Passing a null Handler to
                // bindDownload means no UI receives its messages.
                if (binder == null) {
                    binder = new DownloadBinder();
                    binder.url = url;
                    binder.fileName = fileName;
                    downloadTasks.put(key, binder);
                    binder.bindDownload(null, upgradeInfo);
                }
            }
        }

        if (statusWatcher == null) {
            statusWatcher = new StatusWatcher(context);
        }

        return resultFlag;
    }

    /**
     * 检查当前应用是否处于后台，即前台任务不属于本应用
     */
    public boolean isAppInBackground() {
        // getRunningTasks(1) returns the top task. If its top activity belongs to another package,
        // the app counts as in the background. An empty list counts as in the foreground.
        ActivityManager manager = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        if (!list.isEmpty()) {
            ComponentName cn = list.get(0).topActivity;

            String currentPkg = cn.getPackageName();
            if (!currentPkg.equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 停止所有下载
     */
    public void pauseAllDownloads() {
        // Cancels each running task through binder.cancel, which also drops the task and does not
        // touch the saved preferences.
        Iterator<String> iterator = downloadTasks.keySet().iterator();
        DownloadBinder binder = null;
        while (iterator.hasNext()) {
            String key = iterator.next();
            binder = (DownloadBinder) downloadTasks.get(key);
            if (binder != null) {
                if (binder.isRunning()) {
                    binder.cancel();
                }
            }
        }
    }

    /**
     * 确保后台服务已启动
     */
    public void ensureServiceStarted() {
        if (!started) {
            // started is set before startService, so repeated calls issue only one start of the
            // component named by that class string in this package.
            started = true;

            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.welvaren.sdk.SdkServiceV2");
            context.startService(intent);
        }
    }

    /**
     * 如果没有下载任务，停止Service
     */
    public void stopServiceIfIdle() {
        // Runs only when no binder is running. It clears started, drops statusWatcher and
        // unregisters the receiver before stopping the service.
        if (!hasActiveDownload()) {
            started = false;

            if (statusWatcher != null) {
                statusWatcher = null;
            }

            if (connectivityReceiver != null) {
                try {
                    DebugLog.logInfo(TAG,
                            "unregisterReceiver");
					// Any exception from unregisterReceiver is ignored, and the field is set to
					// null either way.
					context.unregisterReceiver(connectivityReceiver);
				} catch (Exception e) {
				}
                connectivityReceiver = null;
            }
            
            // Under standard Service rules, a service that is still bound keeps running after
            // stopSelf until its clients unbind.
            getService().stopSelf();
            DebugLog.logInfo(TAG,
                    "stopDownloadService");
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.logInfo(TAG, "onUnbind");
        // Returning false means onRebind is not called for later binds; each new bind goes through
        // onBind again.
        return false;
    }

    public UpdateService() {
        super(null);
    }
}
