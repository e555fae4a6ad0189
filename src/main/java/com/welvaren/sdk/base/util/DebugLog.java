/*
 * Gates debug logging and toasts on SdkFlags and on marker files in the storage directory, checked
 * once when the class loads. Log calls prefix every line with the SDK tag. showDeviceInfo shows
 * configuration values only when the info marker exists. setLogEnabled can later override the
 * logging decision made at load time.
 */
package com.welvaren.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.SdkFlags;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.sdk.base.db.SdkConfig;

import java.io.File;

public class DebugLog {
	private static boolean debugFileExists=false;
	private static boolean infoFileExists=false;
	public static boolean deviceFileExists=false;
	
	private static boolean logEnabled;
	private static boolean toastEnabled;
	
	
	static{

		try {
			// Markers are looked for only when external storage reports mounted. An exception
			// stops the checks and leaves the remaining flags false.
			if(AppInfo.getStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED))
			{
				 debugFileExists = new File(AppInfo.getStorageDir().getAbsolutePath() + "/welvaren.debug").exists();
				 infoFileExists =  new File(AppInfo.getStorageDir().getAbsolutePath() + "/welvaren.info").exists();
				 deviceFileExists =  new File(AppInfo.getStorageDir().getAbsolutePath() + "/welvaren.device").exists();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logging is on if either SdkFlags.debugLog or the debug marker is set; toasts follow
		// SdkFlags.debugToast alone.
		logEnabled=(SdkFlags.debugLog || debugFileExists);
		toastEnabled=SdkFlags.debugToast;
	}
	
	public static String getTestDeviceId(){
		// Reads the device marker file directly, whether or not deviceFileExists is true.
		String testDeviceId= FileUtils.readFile(AppInfo.getStorageDir().getAbsolutePath() + "/welvaren.device");
		logInfo("deviceId", "testDeviceId: "+testDeviceId);
		return testDeviceId;
	}
	
	/**
	 * 显示接口获取参数，帮助调试
	 */
	public static void showDeviceInfo(Context context){
		// Without the info marker, this method does nothing.
		if(DebugLog.infoFileExists){
			AppInfo appInfo = AppInfo.getInstance(context);
			String info="";
			info = info + "user_sdk_version: " + AppInfo.getUserSdkVersion();
			info = info + "\nbase_version: " + WelvarenSDK.SDK_VERSION;
			info = info + "\nclient_id: " + appInfo.clientId;
			info = info + "\nserver_id: " + appInfo.serverId;
			info = info + "\nchannel_id: " + appInfo.channelId;
			info = info + "\nneedLogin: " + SdkConfig.getInstance().needLogin;
			info = info + "\nchannelIdRaw: " + appInfo.channelIdRaw;
			info = info + "\nnet_type: " + appInfo.netType;
			info = info + "\nmno: " + appInfo.mno;
			info = info + "\ndid: " + appInfo.did;
			info = info + "\npkg: " + context.getPackageName();
			info = info + "\ndevice: " + appInfo.device;
			info = info + "\nscreen: " + appInfo.screen;
			info = info + "\napp_version: " + appInfo.appVersion;
			info = info + "\nos_version: " + appInfo.osVersion;
			
			// An Activity gets a dialog titled with infoTitle; any other context gets only a
			// toast, since a dialog needs an Activity window.
			if(context instanceof Activity){
				UiHelper.showMessageDialog(context, ""+appInfo.infoTitle, info);
	        } else {
	        	UiHelper.showToast(context, info);
	        }
		}
		
	}

    public static void showToast(Context context,String msg){
    	// toastEnabled is set only at class load and has no setter.
    	if(toastEnabled)
    		Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
    }
    
    public static void logInfo(String msg){
    	logInfo("base",msg);
    }
    
    public static void logInfo(String  tag,String msg){
    	if(logEnabled){
    		String toMsg=""+msg;
    		// Each newline gets the same prefix, so every logcat line of a multi-line message
    		// shows it. The ""+msg form turns null into "null".
    		toMsg=toMsg.replace("\n", "\nsdk: "+"[base]"+": ");
    		android.util.Log.i(""+tag, "sdk: "+"[base]"+": "+toMsg);
    	}
    }
    
    public static void setLogEnabled(boolean                logEnabled){
        // Overrides the load-time flag for all later info and error calls.
        DebugLog.logEnabled=logEnabled;
    }
    
    public static void logError(String msg) {
    	logError("base",msg);
    }
    
    public static void logError(String tag,String msg){
    	if(logEnabled){
    		String toMsg=""+msg;
    		toMsg=toMsg.replace("\n", "\nsdk: "+"[base]"+": ");
    		android.util.Log.e(""+tag, "sdk: "+"[base]"+": "+toMsg);
    	}
    }
}
