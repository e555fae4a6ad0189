package com.welvaren.sdk.base.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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

    private static UpdateManager instance = null;
    UpdateInfo updateInfo = null;
    Handler handler = new ProgressHandler(this);
    Context context = null;
    WelvarenVersionUpdateListener listener = null;
    String apkSourceDir = "";
    private String packageHd = "";
    static int STATE_INIT = 1;
    static int STATE_PAUSED = 2;
    static int STATE_DOWNLOADING = 3;
    HttpHandler downloadHandle = null;
    int state = STATE_INIT;
    BaseHttpCallback requestTask = null;
    private ContentLengthTask checkTask = null;
    boolean bound = false;
    DownloadBinder binder = null;
    ServiceConnection serviceConnection = null;
    boolean pendingInstall = false;
    boolean pendingStop = false;
    private Context bindContext = null;
    UpdateDialog dialog = null;

    private UpdateManager(){
        
    }
    
    public static boolean isInitialized(){
        return instance != null;
    }
    
    public static UpdateManager getInstance(){
        if(instance == null){
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkUpdate(Context paramContext, WelvarenVersionUpdateListener paramWelvarenVersionUpdateListener){
        if(paramContext == null) {
            throw new IllegalArgumentException("update, 传入的context 不能为空");
        }
        if(!(paramContext instanceof Activity)) {
            throw new IllegalArgumentException("update, 传入的context必须是Activity, 请传入xxActivity.this");
        }
        if(paramWelvarenVersionUpdateListener == null) {
            throw new IllegalArgumentException("update, 传入的SsjjsyVersionUpdateListener listener 不能为空");
        }
        this.context = paramContext;
        this.listener = paramWelvarenVersionUpdateListener;
        ApplicationInfo localApplicationInfo = null;
        try{
            localApplicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 0);

            this.apkSourceDir = localApplicationInfo.sourceDir;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        try{
            localApplicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),PackageManager.GET_META_DATA);

            if (localApplicationInfo.metaData != null)
                this.packageHd = localApplicationInfo.metaData.getString("");
            if(packageHd!=null){
                packageHd = packageHd.replace("packageHd_", "");
            }
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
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
        Context context = this.context;
        new FetchUpdateTask(this, context).execute(new String[]{this.apkSourceDir});
    }

   void requestUpdateInfo(Context paramContext, String paramString){
       final Context x = paramContext;
       String str2 = ApiConfig.primaryBaseUrl + "service/version/get_info";
       String str3 = ApiConfig.backupBaseUrl + "service/version/get_info";
       final String str5 = str3;

       RequestParams localHttpRequest = new RequestParams();
       localHttpRequest.b("packageHd", this.packageHd);
       localHttpRequest.b("packageMd5", paramString);
       AppInfo.getInstance(paramContext).addCommonParams(localHttpRequest);
       String str7 = NetworkUtils.encodeParam(AppInfo.getInstance(x).packageName);
       localHttpRequest.b("pkg_name", str7);

       if(this.requestTask!=null){
           this.requestTask.cancel();
       }

       final long vkey = System.currentTimeMillis();
       EventReporter.report(x, "update", "start_check_update","");
       final CheckUpdateCallback checkUpdateCallback = new CheckUpdateCallback(this, x,vkey);
       this.requestTask = checkUpdateCallback;
       (new ApiRequester()).requestWithBgpUrl(paramContext, str2, str5, HttpRequest.HttpMethod.GET,
               localHttpRequest, this.requestTask);
     }

    void deleteDownloadFiles(UpdateInfo paramUpdateInfo, UpdateDialog paramUpdateDialog){
        releaseDownloadHandle();
        if( (this.binder != null) && (this.binder.isRunning())){
            this.binder.cancel();
        }
        File localFile2 = new File(FormatUtil.getApkPath(paramUpdateInfo));
        if(localFile2.exists()){
            localFile2.delete();
        }
        File localFile1 = new File(FormatUtil.getTempPath(paramUpdateInfo));
        if(localFile1.exists()){
            localFile1.delete();
        }
    }

    void parseUpdateResponse(final String response){
        if (StringUtils.isEmptyOrNull(response)){
            Log.d("check update", "update: get data null");
            if (this.listener != null){
                this.listener.onCheckVersionFailure();
            }
        }
        else{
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
        UpdateInfo updateInfo = null;
        boolean cancelled = false;

        ContentLengthTask(UpdateInfo updateInfo){
            this.updateInfo = updateInfo;
        }

        protected Integer doInBackground(String[] paramArrayOfString){
            Integer length = Integer.valueOf(0);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection)new URL(""+updateInfo.downloadUrl).openConnection();
                connection.setRequestMethod("HEAD");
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
            return length;
        }

        protected void onPostExecute(Integer paramInteger)
        {
            UpdateManager.this.checkTask = null;
            if ((!this.cancelled) && (paramInteger.intValue() > 0))
            {
                this.updateInfo.fileSize = paramInteger.intValue();
                File localFile = new File(FormatUtil.getTempPath(this.updateInfo));
                if (localFile.exists())
                {
                    if (this.updateInfo.fileSize > 0)
                    {
                        int i = (int)localFile.length();
                        UpdateManager.this.updateProgress(i, this.updateInfo.fileSize);
                    }
                    if (localFile.length() == this.updateInfo.fileSize)
                    {
                        String str = FormatUtil.getApkPath(this.updateInfo);
                        File localFile1 = new File(str);
                        localFile.renameTo(localFile1);

                        Message localMessage = UpdateManager.this.handler.obtainMessage();
                        localMessage.what = 2;

                        UpdateManager.this.handler.handleMessage(localMessage);
                    }
                }
                else if ((UpdateManager.this.dialog != null) && (UpdateManager.this.dialog.progressText != null))
                {
                    UpdateManager.this.dialog.progressText.setVisibility(0);
                    UpdateManager.this.dialog.progressText.setText(FormatUtil.formatSize(this.updateInfo.fileSize));
                }
            }
        }
    }

    void updateProgress(int paramInt1, int paramInt2)
    {
        if (this.dialog == null)
            return;
        String str1 = "";

        if (paramInt1 > 0)
        {
            String str3 = FormatUtil.formatSize(paramInt1);
            str1 = str3;
        }
        if (paramInt2 > 0)
        {
            String str2 = FormatUtil.formatSize(paramInt2);

            str1 = str1 + "/" + str2;
        }else{
            str1 = str1 +"";
        }
        if ((this.dialog != null) && (this.dialog.progressText != null))
        {
            if (paramInt2 == 0)
                this.dialog.progressText.setVisibility(8);
            else
            {
                this.dialog.progressText.setVisibility(0);
                this.dialog.progressText.setText(str1);
            }
        }
        int i = (int)(paramInt2 == 0 ? 0L : 100L * paramInt1 / paramInt2);
        if (i > 100)
            i = 100;
        if (i < 0)
            i = 0;
        if (this.dialog != null)
            this.dialog.setProgress(i);
    }

    final void checkNetworkAndBind(UpdateInfo paramUpdateInfo)
    {
        int i = NetworkUtils.getNetworkType(this.context);
        if ((i == 2) || (i == 4) || (i == 8))
        {
            UpdateDialogView localNetworkWarningDialog = new NetworkWarningDialog(this, this.context, paramUpdateInfo);

            String str = "当前为";
            String str1 = str + "" + NetworkUtils.getNetworkTypeName(this.context) + "网络，下载将会消耗手机流量。";
            localNetworkWarningDialog.setTexts("流量消耗提醒", str1, "继续更新", "取消");

            localNetworkWarningDialog.setCancelable(false);
            localNetworkWarningDialog.show();
        }
        else if (i == -1)
        {
            UiHelper.showToast(this.context, "网络已断开，请检查后重试");
            setDialogState(paramUpdateInfo, 5);
        }
        else
        {
            bindDownloadIfReady(paramUpdateInfo);
            dismissDialog();
            unbindDownloadService();
        }
    }

    final void bindDownloadIfReady(UpdateInfo paramUpdateInfo)
    {
        if (this.binder != null)
            this.binder.bindDownload(this.handler, paramUpdateInfo);
        else
            this.pendingInstall = true;
    }

    final void releaseDownloadHandle()
    {
        if (this.downloadHandle != null)
        {
            this.downloadHandle.a();
            this.downloadHandle = null;
            this.state = STATE_PAUSED;
        }
    }

    final void showInstallPrompt(UpdateInfo paramUpdateInfo)
    {
        int i = this.state;
        boolean bool = isApkDownloaded(paramUpdateInfo);
        UpdateDialogView localUpdateDialogView = new InstallPromptDialog(this, this.context, bool, paramUpdateInfo);
        String str1 = "正在下载，请等待下载完成";
        String str2 = "确定";
        String str3 = "取消";
        if (bool)
        {
             str1 = "新版本已下载完成，请点击安装";
             str2 = "安装";
             str3 = "取消";
        }

        localUpdateDialogView.setTexts("", str1, str2, str3);

        localUpdateDialogView.closeButton.setVisibility(8);
        localUpdateDialogView.setCancelable(false);
        localUpdateDialogView.show();
    }

    final void showExitPrompt(UpdateInfo paramUpdateInfo) {
        int i = this.state;
        releaseDownloadHandle();
        boolean bool = isApkDownloaded(paramUpdateInfo);
          UpdateDialogView localExitConfirmDialog = new ExitConfirmDialog(this, this.context, bool, paramUpdateInfo, i);

        String str1 = "";
        String str2 = "继续更新";
        if (bool)
        {
            str1 = "新版本已下载完成，请点击安装 ";

            str2 = "安装";
        }
        else
        {
            str1 = "未更新完成，您确定退出更新吗？ ";
        }

        localExitConfirmDialog.setTexts("", str1, str2, "退出");
        localExitConfirmDialog.show();
    }

    final void fetchContentLength(UpdateInfo paramUpdateInfo)
    {

        cancelContentCheck();
        this.checkTask = new ContentLengthTask(paramUpdateInfo);
        this.checkTask.execute(new String[0]);
    }

    void setDialogState(UpdateInfo paramUpdateInfo, int paramInt){
        if (this.dialog != null)
            setDialogState(paramUpdateInfo, paramInt, "");
    }

    void setDialogState(final UpdateInfo updateInfo, int state, String extra){
        this.dialog.statusText.setTextColor(-16777216);
        switch (state){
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
	
	                 this.dialog.confirmButton.setOnClickListener(new RetryClickListener(this, updateInfo));
	                 this.dialog.cancelButton.setText("取消");
	
	                 this.dialog.cancelButton.setOnClickListener(new CancelRetryClickListener(this));
	                 this.dialog.closeButton.setVisibility(8);
	            }
	            else{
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
        	case 2:
	            if (!updateInfo.force){
	            	this.dialog.progressText.setText("");
	                this.dialog.setButtonState(2);
	                this.dialog.confirmButton.setText("立刻更新");
	                this.dialog.confirmButton.setOnClickListener(new DownloadClickListener(this, updateInfo));
	                this.dialog.cancelButton.setText("稍后更新");
	                this.dialog.cancelButton.setOnClickListener(new LaterClickListener(this));
	                this.dialog.closeButton.setVisibility(8);
	
	                File file2 = new File(FormatUtil.getTempPath(updateInfo));
	                if (file2.exists())
	                {
	                  this.dialog.confirmButton.setText("继续更新");
	                  if (updateInfo.fileSize > 0)
	                  {
	                    int i = (int)file2.length();
	                    updateProgress(i, updateInfo.fileSize);
	                    this.dialog.statusText.setText("");
	                    this.dialog.hintText.setText("");
	                  }
	                }
	            }else{
	            	 this.dialog.progressText.setText("");
	            	 this.dialog.setButtonState(1);
	            	 this.dialog.confirmButton.setText("立刻更新");
	            	 this.dialog.confirmButton.setOnClickListener(new ResumeClickListener(this, updateInfo));
	                 
	                 File file_1 = new File(FormatUtil.getTempPath(updateInfo));
	                 if (file_1.exists()){
	                   this.dialog.confirmButton.setText("继续更新");
	                   if (updateInfo.fileSize > 0){
	                     int i = (int)file_1.length();
	                     updateProgress(i, updateInfo.fileSize);
	                     this.dialog.statusText.setText("");
	                     this.dialog.hintText.setText("");
	                   }
	                 }
	            }
                
          	break;
        	
        	case 1:
            	this.dialog.setProgress(100);
            	this.dialog.progressText.setText("已下载完成，请点击安装");
            	this.dialog.setButtonState(1);
            	this.dialog.progressBar.setVisibility(8);
            	this.dialog.progressLayout.setVisibility(8);
            	this.dialog.confirmButton.setText("安装");
            	this.dialog.statusText.setText("");
            	this.dialog.hintText.setText("");
            	this.dialog.confirmButton.setOnClickListener(new InstallClickListener(this, updateInfo));
            	
            	if(!updateInfo.force){
            		this.dialog.closeButton.setOnClickListener(new DismissClickListener(this, updateInfo));
                    this.dialog.closeButton.setVisibility(0);
            	}
            	
            	break;
            	
        	case 3:
        		if(!updateInfo.force){
	        		this.dialog.setButtonState(2);
	                this.dialog.confirmButton.setText("后台下载");
	                this.dialog.confirmButton.setOnClickListener(new ContinueClickListener(this));
	                this.dialog.cancelButton.setText("停止下载");
	                this.dialog.cancelButton.setOnClickListener(new CancelExitClickListener(this));
	                this.dialog.closeButton.setVisibility(8);
        		}else{
        			this.dialog.setButtonState(1);
	                this.dialog.confirmButton.setText("安装");
	                this.dialog.confirmButton.setOnClickListener(new InstallPromptClickListener(this, updateInfo));
        		}
                
        	break;
        }
    }

    final void checkNetworkAndDownload(UpdateInfo updateInfo){
        int networkType = NetworkUtils.getNetworkType(this.context);
        if ( (networkType == 2) || (networkType == 4) || (networkType == 8) ){
            UpdateDialogView cellularDownloadDialog = new CellularDownloadDialog(this, this.context, updateInfo);
            String string = "当前为";
            String networkTypeName = NetworkUtils.getNetworkTypeName(context);
            string = string+ "" + networkTypeName + "网络，下载将会消耗手机流量。";

            cellularDownloadDialog.setTexts("流量消耗提醒", string, "继续更新", "取消");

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

   final void stopDownloadService()
    {
        if ((this.binder != null) && (this.binder.isRunning()))
            this.binder.cancel();
        else
            this.pendingStop = true;
    }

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

   private void bindDownloadService(UpdateInfo paramUpdateInfo)
    {
        if (this.bindContext == null)
            this.bindContext = this.context.getApplicationContext();

        Intent localIntent = new Intent();

        localIntent.setClassName(this.context.getPackageName(), "com.welvaren.sdk.SdkServiceV2");

        localIntent.putExtra("", "base");
        localIntent.putExtra("_ssjj_from_package_", this.context.getPackageName());
        localIntent.putExtra("_ssjj_version_", WelvarenSDK.SDK_VERSION);
        String str2 = "download";
        if ((str2 != null) && (str2.trim().length() > 0))
            localIntent.putExtra("_ssjj_action_", str2);
        localIntent.putExtra("_ssjj_url_", paramUpdateInfo.downloadUrl);
        localIntent.putExtra("_ssjj_file_", paramUpdateInfo.fileName);
        if (this.serviceConnection == null)
            this.serviceConnection = new UpdateServiceConnection(this, paramUpdateInfo);
        DebugLog.logInfo("check update", "startDownload, call bindService");
        this.bindContext.bindService(localIntent, this.serviceConnection, 1);
    }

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
        this.dialog.confirmButton.setOnLongClickListener(new ClearDownloadListener(updateInfo));
        if (StringUtils.isNotEmpty(updateInfo.version))
            this.dialog.versionText.setText(""+updateInfo.version);
        this.dialog.statusText.setVisibility(4);
        this.dialog.hintText.setVisibility(4);
        this.dialog.setProgress(0);
        this.dialog.closeButton.setVisibility(8);
        if (isApkDownloaded(updateInfo)){
            setDialogState(updateInfo, 1);
        }else{
            setDialogState(updateInfo, 2);
        }

        this.dialog.getDialog().show();
        bindDownloadService(updateInfo);
        fetchContentLength(updateInfo);
    }

    boolean isApkDownloaded(UpdateInfo updateInfo){
        return new File(FormatUtil.getApkPath(updateInfo)).exists();
    }

    private void cancelContentCheck(){
        if (this.checkTask != null){
            this.checkTask.cancelled = true;
            this.checkTask.cancel(true);
            this.checkTask = null;
        }
    }

    private void bindDialogClickListeners(UpdateInfo updateInfo, UpdateDialog updateDialog)
        {
           UpdateClickListener localUpdateClickListener = new UpdateClickListener(updateInfo);
            updateDialog.titleView.setOnClickListener(localUpdateClickListener);
            updateDialog.titleView.setOnLongClickListener(localUpdateClickListener);
       }

    public void pauseDownload()
    {
        if ((this.binder != null) && (this.binder.isRunning()))
            this.binder.cancel();
    }

    public void resumeDownload()
    {
        if (this.binder != null)
            this.binder.bindDownload(this.handler, this.updateInfo);
    }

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
        this.dialog.statusText.setVisibility(4);
        this.dialog.hintText.setVisibility(4);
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

    final void startDownload(UpdateInfo updateInfo){

        DebugLog.logInfo("check update", "startDownload, " + updateInfo.downloadUrl + ", " + updateInfo.fileName);
        if (this.downloadHandle != null)
            this.downloadHandle.a();
        this.state = STATE_DOWNLOADING;
        String s = FormatUtil.getTempPath(updateInfo);

        HttpUtils httpClient = new HttpUtils();
        httpClient.a(1L);
        final UpdateDialogDownloadCallback updateDialogDownloadCallback = new UpdateDialogDownloadCallback(this, updateInfo);
        final HttpHandler downloadHandle = httpClient.download(updateInfo.downloadUrl, s, true, false, updateDialogDownloadCallback);
        this.downloadHandle = downloadHandle;
    }

    /**
     * Hidden gestures on the dialog title: a double tap opens the download link in another app,
     * a long press copies it, and a long press after five taps shows the update details.
     */
    private class UpdateClickListener implements View.OnClickListener, View.OnLongClickListener{
        long lastClickTime = 0L;
        int clickCount = 0;
        final UpdateInfo updateInfo;

        UpdateClickListener(final UpdateInfo updateInfo){this.updateInfo = updateInfo;
        }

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
        public void onClick(View paramView){
            this.clickCount ++;
            if (System.currentTimeMillis() - this.lastClickTime < 250){
                try{
                    Uri localUri = Uri.parse(getDownloadLink());
                    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                    UpdateManager.this.context.startActivity(localIntent);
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
       public boolean onLongClick(View paramView){
           String str = null;
           if (this.clickCount == 5){
              str= updateInfo.version + "\n";
              str += "force: " + updateInfo.force + "\n";
              str +="patch: " + updateInfo.patch + "\n";
              str += updateInfo.downloadUrl;
              if(updateInfo.backupUrl != null && updateInfo.backupUrl.trim().length() > 0 && !updateInfo.backupUrl.equalsIgnoreCase(updateInfo.downloadUrl)){
                  str += "\n\n" + updateInfo.backupUrl;
              }
           } else{
               (( ClipboardManager)(UpdateManager.this.context.getSystemService( "clipboard"))).setText(getDownloadLink());
               Toast.makeText(UpdateManager.this.context,
                      "已复制下载链接",
                       Toast.LENGTH_SHORT).show();
           }
           if (str != null)
               UiHelper.showMessageDialog(UpdateManager.this.context, "", str);
           this.clickCount = 0;
           return true;
       }
    }

    class ClearDownloadListener
        implements View.OnLongClickListener
    {
        final UpdateInfo updateInfo;
        final UpdateManager manager = UpdateManager.this;

        ClearDownloadListener(UpdateInfo paramDialogInterface)
        {
            this.updateInfo = paramDialogInterface;
        }

         public boolean onLongClick(View paramView)
        {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(UpdateManager.this.context);
            localBuilder.setTitle("");
            localBuilder.setMessage("您确定要清除已下载的更新吗？");
            localBuilder.setPositiveButton("确定", new ClearUpdateClickListener(this));
            localBuilder.setNegativeButton("取消", new CancelClearClickListener(this));
            localBuilder.show();
            return true;
        }
    }
}
