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
		logEnabled=(SdkFlags.debugLog || debugFileExists);
		toastEnabled=SdkFlags.debugToast;
	}
	
	public static String getTestDeviceId(){
		String testDeviceId= FileUtils.readFile(AppInfo.getStorageDir().getAbsolutePath() + "/welvaren.device");
		logInfo("deviceId", "testDeviceId: "+testDeviceId);
		return testDeviceId;
	}
	
	/**
	 * 显示接口获取参数，帮助调试
	 */
	public static void showDeviceInfo(Context mContext){
		if(DebugLog.infoFileExists){
			AppInfo mDeviceInfo = AppInfo.getInstance(mContext);
			String info="";
			info = info + "user_sdk_version: " + AppInfo.getUserSdkVersion();
			info = info + "\nbase_version: " + WelvarenSDK.SDK_VERSION;
			info = info + "\nclient_id: " + mDeviceInfo.clientId;
			info = info + "\nserver_id: " + mDeviceInfo.serverId;
			info = info + "\nchannel_id: " + mDeviceInfo.channelId;
			info = info + "\nneedLogin: " + SdkConfig.getInstance().needLogin;
			info = info + "\nchannelIdRaw: " + mDeviceInfo.channelIdRaw;
			info = info + "\nnet_type: " + mDeviceInfo.netType;
			info = info + "\nmno: " + mDeviceInfo.mno;
			info = info + "\ndid: " + mDeviceInfo.did;
			info = info + "\npkg: " + mContext.getPackageName();
			info = info + "\ndevice: " + mDeviceInfo.device;
			info = info + "\nscreen: " + mDeviceInfo.screen;
			info = info + "\napp_version: " + mDeviceInfo.appVersion;
			info = info + "\nos_version: " + mDeviceInfo.osVersion;
			
			if(mContext instanceof Activity){
				UiHelper.showMessageDialog(mContext, ""+mDeviceInfo.infoTitle, info);
	        } else {
	        	UiHelper.showToast(mContext, info);
	        }
		}
		
	}

    public static void showToast(Context mContext,String msg){
    	if(toastEnabled)
    		Toast.makeText(mContext, ""+msg, 0).show();
    }
    
    public static void logInfo(String msg){
    	logInfo("base",msg);
    }
    
    public static void logInfo(String  tag,String msg){
    	if(logEnabled){
    		String toMsg=""+msg;
    		toMsg=toMsg.replace("\n", "\nsdk: "+"[base]"+": ");
    		android.util.Log.i(""+tag, "sdk: "+"[base]"+": "+toMsg);
    	}
    }
    
    public static void setLogEnabled(boolean                logEnabled){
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
