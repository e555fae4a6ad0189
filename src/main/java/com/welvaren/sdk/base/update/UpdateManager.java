/*
 * Runs an in-app update check and download flow for one Activity. checkUpdate validates its
 * arguments, reads the installed APK path and the packageHd metadata value, then starts
 * FetchUpdateTask. requestUpdateInfo queries the version endpoint, and parseUpdateResponse either
 * reports back through the listener or opens an optional or forced update dialog. Once a dialog is
 * shown, a HEAD request sizes the download, and progress fills a temp file that becomes the APK
 * once complete. A download runs either through a bound service binder or through an in-process
 * HttpUtils download. Every step shares the singleton's mutable fields (context, dialog, binder,
 * downloadHandle, state), and most of them touch dialog views, so they run on the main thread.
 */
package com.welvaren.sdk.base.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welvaren.net.WelvarenVersionUpdateListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.update.UpdateService.DownloadBinder;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.UiHelper;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.HttpHandler;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager{

    /**
     * Created lazily by getInstance; isInitialized only reports whether that has happened yet.
     */
    private static UpdateManager instance = null;
    /**
     * Result of the last successful parse in parseUpdateResponse; resumeDownload uses this field
     * rather than a parameter.
     */
    UpdateInfo updateInfo = null;
    /**
     * Handed to the binder in bindDownloadIfReady and resumeDownload; onPostExecute also calls it
     * directly.
     */
    Handler handler = new ProgressHandler(this);
    Context context = null;
    WelvarenVersionUpdateListener listener = null;
    /**
     * Filesystem path of the installed APK, filled by checkUpdate and passed to FetchUpdateTask
     * and UpdateInfo.parse.
     */
    String apkSourceDir = "";
    /**
     * Metadata value with its "packageHd_" prefix removed, sent as the packageHd query parameter.
     */
    private String packageHd = "";
    /**
     * STATE_INIT is the starting value, startDownload sets STATE_DOWNLOADING, and
     * releaseDownloadHandle sets STATE_PAUSED only when it actually cancels a handle.
     */
    static int STATE_INIT = 1;
    static int STATE_PAUSED = 2;
    static int STATE_DOWNLOADING = 3;
    /**
     * Non-null only while an in-process download started by startDownload has not been released.
     */
    HttpHandler downloadHandle = null;
    int state = STATE_INIT;
    /**
     * Callback of the latest version request; a new request cancels the previous one so only one
     * result is handled.
     */
    BaseHttpCallback requestTask = null;
    /**
     * Pending size check; cleared by its own onPostExecute or by cancelContentCheck.
     */
    private ContentLengthTask checkTask = null;
    /**
     * Must be true, together with a non-null serviceConnection, for unbindDownloadService to
     * unbind.
     */
    boolean bound = false;
    /**
     * Download service binder; while it is null, bind and stop requests are only recorded in the
     * pending flags.
     */
    DownloadBinder binder = null;
    ServiceConnection serviceConnection = null;
    /**
     * Set when bindDownloadIfReady runs before a binder is available.
     */
    boolean pendingInstall = false;
    /**
     * Set when stopDownloadService finds no running binder to cancel.
     */
    boolean pendingStop = false;
    /**
     * The application context used for both bindService and unbindService, so the binding is not
     * tied to the Activity.
     */
    private Context bindContext = null;
    /**
     * The dialog currently shown, or null; dismissDialog closes it and resets it to null.
     */
    UpdateDialog dialog = null;

    private UpdateManager(){
        
    }
    
    public static boolean isInitialized(){
        return instance != null;
    }
    
    /**
     * Returns the single shared manager, creating it on first call; later calls keep the same
     * fields, including the last context and listener.
     */
    public static UpdateManager getInstance(){
        if(instance == null){
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Entry point: throws IllegalArgumentException for a null context, a context that is not an
     * Activity, or a null listener, then replaces any previous context and listener.
     */
    public void checkUpdate(Context context, WelvarenVersionUpdateListener listener){
        if(context == null) {
            throw new IllegalArgumentException("update, 传入的context 不能为空");
        }
        if(!(context instanceof Activity)) {
            throw new IllegalArgumentException("update, 传入的context必须是Activity, 请传入xxActivity.this");
        }
        if(listener == null) {
            throw new IllegalArgumentException("update, 传入的SsjjsyVersionUpdateListener listener 不能为空");
        }
        this.context = context;
        this.listener = listener;
        ApplicationInfo appInfo = null;
        // The flag-0 lookup is used only for sourceDir; on NameNotFoundException apkSourceDir
        // keeps its previous value.
        try{
            appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 0);

            this.apkSourceDir = appInfo.sourceDir;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        try{
            // A second lookup with GET_META_DATA is needed because metaData is only filled when
            // that flag is passed.
            appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),PackageManager.GET_META_DATA);

            if (appInfo.metaData != null)
                this.packageHd = appInfo.metaData.getString("");
            // Guards against a missing metadata value; for example "packageHd_abc" becomes "abc",
            // and a value without the prefix is kept unchanged.
            if(packageHd!=null){
                packageHd = packageHd.replace("packageHd_", "");
            }
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // Without a network, the listener gets onNetWorkError and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this.context))
        {
            if (this.listener != null){
                this.listener.onNetWorkError();
            }
        }
        else
            fetchUpdateInfo();
    }

    private void fetchUpdateInfo(){
        // Runs the background task with the installed APK path as its only argument.
        new FetchUpdateTask(this, this.context).execute(new String[]{this.apkSourceDir});
    }

   /**
    * Builds a GET to the version endpoint on the primary and backup base URLs, carrying packageHd,
    * the supplied MD5, the common app parameters and the encoded package name.
    */
   void requestUpdateInfo(Context context, String packageMd5){
       String primaryUrl = ApiConfig.primaryBaseUrl + "service/version/get_info";
       String backupUrl = ApiConfig.backupBaseUrl + "service/version/get_info";

       RequestParams params = new RequestParams();
       params.addQueryStringParameter("packageHd", this.packageHd);
       params.addQueryStringParameter("packageMd5", packageMd5);
       AppInfo.getInstance(context).addCommonParams(params);
       params.addQueryStringParameter("pkg_name", NetworkUtils.encodeParam(AppInfo.getInstance(context).packageName));

       // Cancelling the older callback keeps two overlapping checks from both opening dialogs.
       if(this.requestTask!=null){
           this.requestTask.cancel();
       }

       // The start time goes to the callback together with the start_check_update event report.
       final long startTime = System.currentTimeMillis();
       EventReporter.report(context, "update", "start_check_update","");
       this.requestTask = new CheckUpdateCallback(this, context, startTime);
       (new ApiRequester()).requestWithBgpUrl(context, primaryUrl, backupUrl, HttpRequest.HttpMethod.GET,
               params, this.requestTask);
     }

    /**
     * Stops both download paths before deleting, so no writer is still filling the temp file after
     * it has been removed; both the finished APK and the partial file are deleted if present.
     */
    void deleteDownloadFiles(UpdateInfo updateInfo, UpdateDialog updateDialog){
        releaseDownloadHandle();
        if( (this.binder != null) && (this.binder.isRunning())){
            this.binder.cancel();
        }
        File apkFile = new File(FormatUtil.getApkPath(updateInfo));
        if(apkFile.exists()){
            apkFile.delete();
        }
        File tempFile = new File(FormatUtil.getTempPath(updateInfo));
        if(tempFile.exists()){
            tempFile.delete();
        }
    }

    /**
     * Outcomes: an empty response, a null parse or an invalid UpdateInfo each call
     * onCheckVersionFailure; a needed update opens the forced or optional dialog without a
     * listener call; otherwise onNotNewVersion.
     */
    void parseUpdateResponse(final String response){
        if (StringUtils.isEmptyOrNull(response)){
            Log.d("check update", "update: get data null");
            if (this.listener != null){
                this.listener.onCheckVersionFailure();
            }
        }
        else{
            // Replaces the stored updateInfo, which resumeDownload later uses.
            this.updateInfo = UpdateInfo.parse(response,this.apkSourceDir,AppInfo.getInstance(this.context).appId);
            if ( (this.updateInfo == null) || (!this.updateInfo.isValid()) ){
                if (this.listener != null){
                    this.listener.onCheckVersionFailure();
                }
            }
            else{
                if (this.updateInfo.needsUpdate(this.context)){
                    if (this.updateInfo.force){
                        showForceUpdateDialog(this.updateInfo);
                    }
                    else{
                        showUpdateDialog(this.updateInfo);
                    }
                }
                else {
                    if (this.listener != null){
                        this.listener.onNotNewVersion();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Reads the size of the download with a HEAD request and shows the progress of an existing partial file.
     */
    private class ContentLengthTask extends AsyncTask<String, Void, Integer>{
        /**
         * The same object the dialog uses, so the fileSize written here is seen by setDialogState
         * and updateProgress.
         */
        UpdateInfo updateInfo = null;
        /**
         * Set by cancelContentCheck so that a result arriving after cancellation is ignored in
         * onPostExecute.
         */
        boolean cancelled = false;

        ContentLengthTask(UpdateInfo updateInfo){
            this.updateInfo = updateInfo;
        }

        /**
         * Sends a HEAD request with a 10 s connect and 6 s read timeout and returns the reported
         * length; getContentLength gives -1 when the length is unknown, and any exception leaves
         * the initial 0.
         */
        protected Integer doInBackground(String[] params){
            Integer length = Integer.valueOf(0);
            HttpURLConnection connection = null;
            try {
                // String concatenation turns a null downloadUrl into the text "null", which fails
                // in the URL constructor and falls through to the 0 result.
                connection = (HttpURLConnection)new URL(""+updateInfo.downloadUrl).openConnection();
                connection.setRequestMethod("HEAD");
                // Asks the server to close the connection after this one response, since only the
                // headers are needed.
                connection.setRequestProperty("Connection", "close");
                connection.setReadTimeout(6000);
                connection.setConnectTimeout(10000);
                length = Integer.valueOf(connection.getContentLength());
                return length;
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when an exception was caught.
            return length;
        }

        /**
         * Runs on the main thread; clears checkTask first so a later fetchContentLength finds
         * nothing to cancel.
         */
        protected void onPostExecute(Integer contentLength)
        {
            UpdateManager.this.checkTask = null;
            // A non-positive length (unknown or failed) changes nothing, so the dialog keeps
            // whatever it showed before.
            if ((!this.cancelled) && (contentLength.intValue() > 0))
            {
                this.updateInfo.fileSize = contentLength.intValue();
                File tempFile = new File(FormatUtil.getTempPath(this.updateInfo));
                if (tempFile.exists())
                {
                    if (this.updateInfo.fileSize > 0)
                    {
                        // Shows the partial progress, for example 512 KB of a 2 MB file as "512
                        // KB/2 MB" at 25 %.
                        UpdateManager.this.updateProgress((int)tempFile.length(), this.updateInfo.fileSize);
                    }
                    // A temp file whose size equals the server length counts as complete and is
                    // renamed to the APK path.
                    if (tempFile.length() == this.updateInfo.fileSize)
                    {
                        tempFile.renameTo(new File(FormatUtil.getApkPath(this.updateInfo)));

                        Message message = UpdateManager.this.handler.obtainMessage();
                        message.what = 2;

                        // handleMessage is called directly, so the handler acts on message 2
                        // immediately on this thread instead of through the queue.
                        UpdateManager.this.handler.handleMessage(message);
                    }
                }
                else if ((UpdateManager.this.dialog != null) && (UpdateManager.this.dialog.progressText != null))
                {
                    UpdateManager.this.dialog.progressText.setVisibility(View.VISIBLE);
                    UpdateManager.this.dialog.progressText.setText(FormatUtil.formatSize(this.updateInfo.fileSize));
                }
            }
        }
    }

    /**
     * Builds a "current/total" label from formatted sizes and a clamped percentage; with current 0
     * the label starts with "/", and with total 0 the label is hidden and the percent is 0.
     */
    void updateProgress(int current, int total)
    {
        if (this.dialog == null)
            return;
        String sizeText = "";

        if (current > 0)
        {
            sizeText = FormatUtil.formatSize(current);
        }
        if (total > 0)
        {
            sizeText = sizeText + "/" + FormatUtil.formatSize(total);
        }
        if ((this.dialog != null) && (this.dialog.progressText != null))
        {
            if (total == 0)
                this.dialog.progressText.setVisibility(View.GONE);
            else
            {
                this.dialog.progressText.setVisibility(View.VISIBLE);
                this.dialog.progressText.setText(sizeText);
            }
        }
        // Multiplies in long so that large byte counts cannot overflow int; for example 3,000,000
        // of 12,000,000 gives 300,000,000 / 12,000,000 = 25.
        int percent = (int)(total == 0 ? 0L : 100L * current / total);
        // Clamps to 0..100 because a temp file can be larger than the reported total.
        if (percent > 100)
            percent = 100;
        if (percent < 0)
            percent = 0;
        if (this.dialog != null)
            this.dialog.setProgress(percent);
    }

    /**
     * Network types 2, 4 and 8 first show a data-usage warning; -1 shows a disconnected toast and
     * the retry state; any other type hands the download to the service.
     */
    final void checkNetworkAndBind(UpdateInfo updateInfo)
    {
        int networkType = NetworkUtils.getNetworkType(this.context);
        if ((networkType == 2) || (networkType == 4) || (networkType == 8))
        {
            UpdateDialogView warningDialog = new NetworkWarningDialog(this, this.context, updateInfo);

            String message = "当前为" + NetworkUtils.getNetworkTypeName(this.context) + "网络，下载将会消耗手机流量。";
            warningDialog.setTexts("流量消耗提醒", message, "继续更新", "取消");

            // Not cancelable, so the user must pick continue or cancel.
            warningDialog.setCancelable(false);
            warningDialog.show();
        }
        else if (networkType == -1)
        {
            UiHelper.showToast(this.context, "网络已断开，请检查后重试");
            setDialogState(updateInfo, 5);
        }
        else
        {
            // The handoff happens before unbinding because unbindDownloadService removes the
            // binder's handler, after which the service no longer reports progress to this dialog.
            bindDownloadIfReady(updateInfo);
            dismissDialog();
            unbindDownloadService();
        }
    }

    /**
     * Without a binder yet, only pendingInstall is recorded, for whatever code handles the later
     * connection.
     */
    final void bindDownloadIfReady(UpdateInfo updateInfo)
    {
        if (this.binder != null)
            this.binder.bindDownload(this.handler, updateInfo);
        else
            this.pendingInstall = true;
    }

    /**
     * Cancels the in-process download and marks it paused; when no handle exists, state is left as
     * it was.
     */
    final void releaseDownloadHandle()
    {
        if (this.downloadHandle != null)
        {
            this.downloadHandle.cancel();
            this.downloadHandle = null;
            this.state = STATE_PAUSED;
        }
    }

    /**
     * Message and button depend on whether the APK file already exists; the close button is hidden
     * and back cannot dismiss it.
     */
    final void showInstallPrompt(UpdateInfo updateInfo)
    {
        boolean downloaded = isApkDownloaded(updateInfo);
        UpdateDialogView installDialog = new InstallPromptDialog(this, this.context, downloaded, updateInfo);
        String message = "正在下载，请等待下载完成";
        String confirmText = "确定";
        if (downloaded)
        {
             message = "新版本已下载完成，请点击安装";
             confirmText = "安装";
        }

        installDialog.setTexts("", message, confirmText, "取消");

        installDialog.closeButton.setVisibility(View.GONE);
        installDialog.setCancelable(false);
        installDialog.show();
    }

    final void showExitPrompt(UpdateInfo updateInfo) {
        // Saved before releaseDownloadHandle, which may change state to STATE_PAUSED, so the exit
        // dialog learns whether a download was running.
        int previousState = this.state;
        // Pauses any in-process download while the user decides.
        releaseDownloadHandle();
        boolean downloaded = isApkDownloaded(updateInfo);
          UpdateDialogView exitDialog = new ExitConfirmDialog(this, this.context, downloaded, updateInfo, previousState);

        String message = "";
        String confirmText = "继续更新";
        if (downloaded)
        {
            message = "新版本已下载完成，请点击安装 ";

            confirmText = "安装";
        }
        else
        {
            message = "未更新完成，您确定退出更新吗？ ";
        }

        exitDialog.setTexts("", message, confirmText, "退出");
        exitDialog.show();
    }

    /**
     * Cancels any earlier size check so that only one HEAD request writes into the dialog.
     */
    final void fetchContentLength(UpdateInfo updateInfo)
    {

        cancelContentCheck();
        this.checkTask = new ContentLengthTask(updateInfo);
        this.checkTask.execute(new String[0]);
    }

    /**
     * Null-safe wrapper; the three-argument form dereferences dialog without checking, so callers
     * of that form need a live dialog.
     */
    void setDialogState(UpdateInfo updateInfo, int state){
        if (this.dialog != null)
            setDialogState(updateInfo, state, "");
    }

    /**
     * State 5 shows retry after an error, 2 offers to start or continue the download, 1 offers
     * install, and 3 shows download controls; forced updates get a single-button layout in each of
     * these.
     */
    void setDialogState(final UpdateInfo updateInfo, int state, String extra){
        this.dialog.statusText.setTextColor(Color.BLACK);
        switch (state){
	        // The generic error text is replaced by the disconnected text when the network type is
	        // -1 or extra parses to an error code above 0.
	        case 5:
	            this.dialog.statusText.setVisibility(View.VISIBLE);
	            if (!updateInfo.force){
	        	     this.dialog.setButtonState(2);
	                 this.dialog.confirmButton.setText("重试");
	                 this.dialog.statusText.setTextColor(-61167);
	                 String tempStr = "(更新出错，请重试)";
	
	                 if (NetworkUtils.getNetworkType(this.context) == -1)
	                 {
	                   tempStr = "(网络已断开，请检查后重试)";
	                 }
	                 else if (NetworkUtils.parseErrorCode(extra) > 0)
	                 {
	                   tempStr = "(网络已断开，请检查后重试)";
	                 }
	
	                 this.dialog.statusText.setText(tempStr);
	                 this.dialog.hintText.setText("");
	
	                 // Retry and cancel each get their own listener, and the close button is
	                 // hidden so only these two remain.
	                 this.dialog.confirmButton.setOnClickListener(new RetryClickListener(this, updateInfo));
	                 this.dialog.cancelButton.setText("取消");
	
	                 this.dialog.cancelButton.setOnClickListener(new CancelRetryClickListener(this));
	                 this.dialog.closeButton.setVisibility(View.GONE);
	            }
	            else{
	        	    // Forced updates get one retry button and no cancel option.
	        	    this.dialog.setButtonState(1);
	            	this.dialog.confirmButton.setText("重试");
	                this.dialog.statusText.setTextColor(-61167);
	
	                String tempStr = "(更新出错，请重试)";
	
	                if (NetworkUtils.getNetworkType(this.context) == -1){
	                  tempStr = "(网络已断开，请检查后重试)";
	                }
	                else if (NetworkUtils.parseErrorCode(extra) > 0){
	                  tempStr = "(网络已断开，请检查后重试)";
	                }
	
	                this.dialog.statusText.setText(tempStr);
	                this.dialog.hintText.setText("");
	
	                this.dialog.confirmButton.setOnClickListener(new RetryInstallClickListener(this, updateInfo));
	            }
	            break;
        	// When a temp file exists, the button reads "continue update", and partial progress
        	// appears only once a size check has stored fileSize.
        	case 2:
	            if (!updateInfo.force){
	            	this.dialog.progressText.setText("");
	                this.dialog.setButtonState(2);
	                this.dialog.confirmButton.setText("立刻更新");
	                this.dialog.confirmButton.setOnClickListener(new DownloadClickListener(this, updateInfo));
	                this.dialog.cancelButton.setText("稍后更新");
	                this.dialog.cancelButton.setOnClickListener(new LaterClickListener(this));
	                this.dialog.closeButton.setVisibility(View.GONE);
	
	                File tempFile = new File(FormatUtil.getTempPath(updateInfo));
	                if (tempFile.exists())
	                {
	                  this.dialog.confirmButton.setText("继续更新");
	                  if (updateInfo.fileSize > 0)
	                  {
	                    updateProgress((int)tempFile.length(), updateInfo.fileSize);
	                    this.dialog.statusText.setText("");
	                    this.dialog.hintText.setText("");
	                  }
	                }
	            }else{
	            	 // Forced variant: one button, wired to ResumeClickListener instead of the
	            	 // download and later pair.
	            	 this.dialog.progressText.setText("");
	            	 this.dialog.setButtonState(1);
	            	 this.dialog.confirmButton.setText("立刻更新");
	            	 this.dialog.confirmButton.setOnClickListener(new ResumeClickListener(this, updateInfo));
	                 
	                 File tempFile = new File(FormatUtil.getTempPath(updateInfo));
	                 if (tempFile.exists()){
	                   this.dialog.confirmButton.setText("继续更新");
	                   if (updateInfo.fileSize > 0){
	                     updateProgress((int)tempFile.length(), updateInfo.fileSize);
	                     this.dialog.statusText.setText("");
	                     this.dialog.hintText.setText("");
	                   }
	                 }
	            }
                
          	break;
        	
        	// The APK exists: progress is shown full, then the bar is hidden and the install
        	// button is wired up.
        	case 1:
            	this.dialog.setProgress(100);
            	this.dialog.progressText.setText("已下载完成，请点击安装");
            	this.dialog.setButtonState(1);
            	this.dialog.progressBar.setVisibility(View.GONE);
            	this.dialog.progressLayout.setVisibility(View.GONE);
            	this.dialog.confirmButton.setText("安装");
            	this.dialog.statusText.setText("");
            	this.dialog.hintText.setText("");
            	this.dialog.confirmButton.setOnClickListener(new InstallClickListener(this, updateInfo));
            	
            	// Only optional updates get a visible close button here.
            	if(!updateInfo.force){
            		this.dialog.closeButton.setOnClickListener(new DismissClickListener(this, updateInfo));
                    this.dialog.closeButton.setVisibility(View.VISIBLE);
            	}
            	
            	break;
            	
        	// Optional updates can move the download to the background or stop it; forced updates
        	// get an install button wired to InstallPromptClickListener.
        	case 3:
        		if(!updateInfo.force){
	        		this.dialog.setButtonState(2);
	                this.dialog.confirmButton.setText("后台下载");
	                this.dialog.confirmButton.setOnClickListener(new ContinueClickListener(this));
	                this.dialog.cancelButton.setText("停止下载");
	                this.dialog.cancelButton.setOnClickListener(new CancelExitClickListener(this));
	                this.dialog.closeButton.setVisibility(View.GONE);
        		}else{
        			this.dialog.setButtonState(1);
	                this.dialog.confirmButton.setText("安装");
	                this.dialog.confirmButton.setOnClickListener(new InstallPromptClickListener(this, updateInfo));
        		}
                
        	break;
        }
    }

    /**
     * Same network gate as checkNetworkAndBind, but a usable network starts the in-process
     * download and keeps the dialog open.
     */
    final void checkNetworkAndDownload(UpdateInfo updateInfo){
        int networkType = NetworkUtils.getNetworkType(this.context);
        if ( (networkType == 2) || (networkType == 4) || (networkType == 8) ){
            UpdateDialogView cellularDownloadDialog = new CellularDownloadDialog(this, this.context, updateInfo);
            String message = "当前为" + NetworkUtils.getNetworkTypeName(context) + "网络，下载将会消耗手机流量。";

            cellularDownloadDialog.setTexts("流量消耗提醒", message, "继续更新", "取消");

            cellularDownloadDialog.setCancelable(false);
            cellularDownloadDialog.show();
            return;
        }
        if( networkType == -1 ){
            UiHelper.showToast(this.context, "网络已断开，请检查后重试");
            setDialogState(updateInfo, 5);
            return;
        }else{
            startDownload(updateInfo);
        }
    }

   /**
    * Cancels a running service download; otherwise only pendingStop is recorded.
    */
   final void stopDownloadService()
    {
        if ((this.binder != null) && (this.binder.isRunning()))
            this.binder.cancel();
        else
            this.pendingStop = true;
    }

    /**
     * Unbinds only when bound and a connection exists, then drops bindContext so the next bind
     * takes the application context again.
     */
    final void unbindDownloadService()
    {
        DebugLog.logInfo("check update", "tryUnbindService");
        if (this.bound && (this.serviceConnection != null))
        {
            this.bindContext.unbindService(this.serviceConnection);
            this.bindContext = null;
            if (this.binder != null)
                this.binder.setHandler(null);
            this.serviceConnection = null;
        }
    }

    /**
     * Also detaches the handler from a running service download so it stops posting to the closed
     * dialog.
     */
    final void dismissDialog()
    {
        if (this.dialog != null)
        {
            this.dialog.getDialog().dismiss();
            this.dialog = null;
        }
        if ((this.binder != null) && (this.binder.isRunning()))
            this.binder.setHandler(null);
    }

   /**
    * Binds through the application context with an explicit intent to the SDK service in this
    * package; the extras carry the download action, URL, file name, calling package and SDK
    * version.
    */
   private void bindDownloadService(UpdateInfo updateInfo)
    {
        if (this.bindContext == null)
            this.bindContext = this.context.getApplicationContext();

        Intent intent = new Intent();

        intent.setClassName(this.context.getPackageName(), "com.welvaren.sdk.SdkServiceV2");

        intent.putExtra("", "base");
        intent.putExtra("_ssjj_from_package_", this.context.getPackageName());
        intent.putExtra("_ssjj_version_", WelvarenSDK.SDK_VERSION);
        intent.putExtra("_ssjj_action_", "download");
        intent.putExtra("_ssjj_url_", updateInfo.downloadUrl);
        intent.putExtra("_ssjj_file_", updateInfo.fileName);
        // An existing connection is reused, so repeated binds share one UpdateServiceConnection.
        if (this.serviceConnection == null)
            this.serviceConnection = new UpdateServiceConnection(this, updateInfo);
        DebugLog.logInfo("check update", "startDownload, call bindService");
        // BIND_AUTO_CREATE creates the service if it is not already running.
        this.bindContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Closes any earlier dialog, builds a new one with a dismiss callback, picks the install or
     * download state from whether the APK exists, shows it, then binds the service and starts the
     * size check.
     */
    private void showUpdateDialog(final UpdateInfo updateInfo){
    	
        dismissDialog();
        if (updateInfo == null)
        {
            if (this.listener != null)
                this.listener.onCheckVersionFailure();
            return;
        }
        this.dialog = new UpdateDialog(this.context,new DismissListener(this));
        String str = updateInfo.description;
        DebugLog.logInfo("check update", "tvDescribe is " + str);
        this.dialog.descriptionText.setText(str);

        bindDialogClickListeners(updateInfo, this.dialog);
        // A long press on the confirm button asks whether to clear downloaded files.
        this.dialog.confirmButton.setOnLongClickListener(new ClearDownloadListener(updateInfo));
        if (StringUtils.isNotEmpty(updateInfo.version))
            this.dialog.versionText.setText(""+updateInfo.version);
        this.dialog.statusText.setVisibility(View.INVISIBLE);
        this.dialog.hintText.setVisibility(View.INVISIBLE);
        this.dialog.setProgress(0);
        // Hidden here; state 1 makes it visible again for optional updates.
        this.dialog.closeButton.setVisibility(View.GONE);
        if (isApkDownloaded(updateInfo)){
            setDialogState(updateInfo, 1);
        }else{
            setDialogState(updateInfo, 2);
        }

        this.dialog.getDialog().show();
        bindDownloadService(updateInfo);
        // Runs last, so its result can fill in sizes for the state already set.
        fetchContentLength(updateInfo);
    }

    /**
     * Only checks that the file exists, not its size or contents.
     */
    boolean isApkDownloaded(UpdateInfo updateInfo){
        return new File(FormatUtil.getApkPath(updateInfo)).exists();
    }

    /**
     * The flag is set before cancel(true) so onPostExecute ignores a result even if the background
     * work has already finished.
     */
    private void cancelContentCheck(){
        if (this.checkTask != null){
            this.checkTask.cancelled = true;
            this.checkTask.cancel(true);
            this.checkTask = null;
        }
    }

    /**
     * One listener instance serves both click and long click, so both share the tap counter and
     * timestamp.
     */
    private void bindDialogClickListeners(UpdateInfo updateInfo, UpdateDialog updateDialog)
        {
           UpdateClickListener clickListener = new UpdateClickListener(updateInfo);
            updateDialog.titleView.setOnClickListener(clickListener);
            updateDialog.titleView.setOnLongClickListener(clickListener);
       }

    /**
     * Affects only a service download; an in-process downloadHandle keeps running.
     */
    public void pauseDownload()
    {
        if ((this.binder != null) && (this.binder.isRunning()))
            this.binder.cancel();
    }

    /**
     * Uses the stored updateInfo; does nothing until a binder exists.
     */
    public void resumeDownload()
    {
        if (this.binder != null)
            this.binder.bindDownload(this.handler, this.updateInfo);
    }

    /**
     * Differs from showUpdateDialog in its dialog callback and in wiring the close button to
     * ForceCloseClickListener; it does not bind the download service.
     */
    private void showForceUpdateDialog(final UpdateInfo updateInfo){
        dismissDialog();
        if (updateInfo == null){
            if (this.listener != null)
                this.listener.onCheckVersionFailure();
            return;
        }
        this.dialog = new UpdateDialog(this.context, new UpdateCallback(this, updateInfo));
        this.dialog.descriptionText.setText(updateInfo.description);

        bindDialogClickListeners(updateInfo, this.dialog);
        this.dialog.confirmButton.setOnLongClickListener(new ClearDownloadListener(updateInfo));
        if (StringUtils.isNotEmpty(updateInfo.version))
            this.dialog.versionText.setText(""+updateInfo.version);
        this.dialog.statusText.setVisibility(View.INVISIBLE);
        this.dialog.hintText.setVisibility(View.INVISIBLE);
        this.dialog.setProgress(0);

        if (isApkDownloaded(updateInfo))
            setDialogState(updateInfo, 1);
        else {
            setDialogState(updateInfo, 2);
        }
        this.dialog.closeButton.setOnClickListener(new ForceCloseClickListener(this, updateInfo));
        this.dialog.getDialog().show();
        fetchContentLength(updateInfo);
    }

    /**
     * Cancels any earlier in-process download, marks the state as downloading, and writes to the
     * temp path with UpdateDialogDownloadCallback reporting progress.
     */
    final void startDownload(UpdateInfo updateInfo){

        DebugLog.logInfo("check update", "startDownload, " + updateInfo.downloadUrl + ", " + updateInfo.fileName);
        if (this.downloadHandle != null)
            this.downloadHandle.cancel();
        this.state = STATE_DOWNLOADING;

        HttpUtils httpClient = new HttpUtils();
        // A cache expiry of 1 ms keeps a cached response from standing in for the file.
        httpClient.configCurrentHttpCacheExpiry(1L);
        this.downloadHandle = httpClient.download(updateInfo.downloadUrl, FormatUtil.getTempPath(updateInfo), true, false,
                new UpdateDialogDownloadCallback(this, updateInfo));
    }

    /**
     * Hidden gestures on the dialog title: a double tap opens the download link in another app,
     * a long press copies it, and a long press after five taps shows the update details.
     */
    private class UpdateClickListener implements View.OnClickListener, View.OnLongClickListener{
        /**
         * Time of the previous tap, used for double-tap detection.
         */
        long lastClickTime = 0L;
        /**
         * Counts taps since the last long press; only exactly 5 unlocks the details dialog.
         */
        int clickCount = 0;
        final UpdateInfo updateInfo;

        UpdateClickListener(final UpdateInfo updateInfo){this.updateInfo = updateInfo;
        }

        /**
         * Prefers a non-blank backup URL and falls back to downloadUrl; a null downloadUrl yields
         * the text "null".
         */
        String getDownloadLink(){
            String result = "";
            String backupUrl = updateInfo.backupUrl;
            if (backupUrl != null && backupUrl.trim().length() != 0) {
                result = result + backupUrl;
            } else {
                result = result + updateInfo.downloadUrl;
            }
            return result;
        }

        @Override
        public void onClick(View v){
            this.clickCount ++;
            // Two taps less than 250 ms apart open the link in another app; the toast appears only
            // if startActivity did not throw, for example when no app can handle the link.
            if (System.currentTimeMillis() - this.lastClickTime < 250){
                try{
                    UpdateManager.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getDownloadLink())));
                    Toast.makeText(UpdateManager.this.context,
                                "用其他方式更新",
                                Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            this.lastClickTime = System.currentTimeMillis();
        }

       @Override
       public boolean onLongClick(View v){
           String str = null;
           // For example, five taps then a long press shows the details; six taps then a long
           // press copies the link instead.
           if (this.clickCount == 5){
              str= updateInfo.version + "\n";
              str += "force: " + updateInfo.force + "\n";
              str +="patch: " + updateInfo.patch + "\n";
              str += updateInfo.downloadUrl;
              // The backup URL is added only when it is non-blank and differs from the main URL
              // ignoring case.
              if(updateInfo.backupUrl != null && updateInfo.backupUrl.trim().length() > 0 && !updateInfo.backupUrl.equalsIgnoreCase(updateInfo.downloadUrl)){
                  str += "\n\n" + updateInfo.backupUrl;
              }
           } else{
               (( ClipboardManager)(UpdateManager.this.context.getSystemService(Context.CLIPBOARD_SERVICE))).setText(getDownloadLink());
               Toast.makeText(UpdateManager.this.context,
                      "已复制下载链接",
                       Toast.LENGTH_SHORT).show();
           }
           if (str != null)
               UiHelper.showMessageDialog(UpdateManager.this.context, "", str);
           // Reset on every long press, so the next attempt starts counting taps from zero.
           this.clickCount = 0;
           return true;
       }
    }

    /**
     * Asks for confirmation before clearing a downloaded update; the button listeners receive this
     * object.
     */
    class ClearDownloadListener
        implements View.OnLongClickListener
    {
        final UpdateInfo updateInfo;
        /**
         * Exposes the outer manager to the confirmation button listeners.
         */
        final UpdateManager manager = UpdateManager.this;

        ClearDownloadListener(UpdateInfo updateInfo)
        {
            this.updateInfo = updateInfo;
        }

         /**
          * Returning true consumes the long press, so the button's click listener does not also
          * fire.
          */
         public boolean onLongClick(View v)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateManager.this.context);
            builder.setTitle("");
            builder.setMessage("您确定要清除已下载的更新吗？");
            builder.setPositiveButton("确定", new ClearUpdateClickListener(this));
            builder.setNegativeButton("取消", new CancelClearClickListener(this));
            builder.show();
            return true;
        }
    }
}
