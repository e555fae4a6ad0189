/*
 * Looks up a repair package for the running app and offers its download link. checkRepair cancels
 * any earlier lookup and starts a new RepairRequestCallback. That callback parses the reply into
 * RepairInfo; when a package is available, it hands off to SizeFetchTask, which reads the package
 * size, stores the info in cachedInfo and reports success. Once the info is cached, later checks
 * answer from cachedInfo without a request. startDownload opens the URL in a browser, either
 * directly or after a TrafficWarningDialog, depending on the network type.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welvaren.sdk.base.db.AppInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.util.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairPackageManager {
	private static volatile RepairPackageManager instance;
	/**
	 * Callback of the latest checkRepair call. It is replaced on each call, and the old one is
	 * cancelled first.
	 */
	private RepairRequestCallback activeTask;
	/**
	 * Set only by SizeFetchTask, after an available package was found. Nothing here clears it.
	 */
	RepairInfo cachedInfo;
	private RepairPackageManager() {
	}
	
	/**
	 * Blocks on the network, so SizeFetchTask calls it off the main thread. A HEAD request reads
	 * only the headers. getContentLength gives -1 when the server sends no length. Any exception
	 * gives 0, including a null url, which becomes the string "null".
	 */
	public static long fetchPackageSize(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url + "").openConnection();
			conn.setRequestMethod("HEAD");
			conn.setRequestProperty("Connection", "close");
			conn.setReadTimeout(6 * 1000);
			conn.setConnectTimeout(10 * 1000);
			return conn.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * Double-checked locking; the volatile field makes the created instance visible to other
	 * threads.
	 */
	public static RepairPackageManager getInstance() {
		if (instance == null) {
			synchronized (RepairPackageManager.class) {
				if (instance == null) {
					instance = new RepairPackageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Divides by 1024 until the value drops below 1, then prints the previous unit with two
	 * decimals. For 1536, 1536/1024 is 1.5, and 1.5/1024 is below 1, so it prints 1.5 as "1.50KB".
	 * For 500 it prints "500Byte(s)". Zero or negative input, including -1 from fetchPackageSize,
	 * gives an empty string.
	 */
	static String formatSize(long mContentLen) {
		String fileSize = "";
		if (mContentLen > 0) {
			double value = mContentLen / 1024.0;
			if (value < 1) {
				fileSize += mContentLen + "Byte(s)";
			} else {
				value /= 1024.0;
				if (value < 1) {
					fileSize += String.format("%.2f", value * 1024) + "KB";
				} else {
					value /= 1024.0;
					if (value < 1) {
						fileSize += String.format("%.2f", value * 1024)
								+ "MB";
					} else {
						value /= 1024.0;
						if (value < 1) {
							fileSize += String.format("%.2f",
									value * 1024)
									+ "GB";
						} else {
							fileSize += String.format("%.2f",
									value) + "TB";
						}
					}
				}
			}
		}
		return fileSize;
	}

	/**
	 * Hands the URL to whatever activity handles ACTION_VIEW. Failures, such as no matching
	 * activity, are printed and ignored.
	 */
	final void openUrl(Context context, String url) {
		// 打开浏览器进行下载
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkRepair(Context context, RepairListener listener) {
		if(activeTask != null){
			activeTask.cancel();
		}
		activeTask = new RepairRequestCallback(this, listener);
		// The cached path reports synchronously, before checkRepair returns.
		if(cachedInfo != null) {
			activeTask.notifySuccess(cachedInfo);
		} else {
			String baseUrl = ApiConfig.baseUrl;
			String url = baseUrl + "service/version/get_repair_package";
			com.welvaren.xutils.http.RequestParams param = new com.welvaren.xutils.http.RequestParams();
			// The query holds the common app parameters plus the encoded package name.
			AppInfo.getInstance(context).addCommonParams(param);
			param.addQueryStringParameter("pkg_name", NetworkUtils.encodeParam(AppInfo.getInstance(context).packageName));
			com.welvaren.xutils.HttpUtils client = new com.welvaren.xutils.HttpUtils();
			// Cached GET replies expire after 100 ms, so repeated checks go to the server.
			client.configCurrentHttpCacheExpiry(100L);
			client.send(com.welvaren.xutils.http.client.HttpRequest.HttpMethod.GET, url, param, activeTask);
		}
	}

	public void startDownload(Context context, String url) {
		// 按网络类型决定是否弹框提示流量消耗
		int currentNetType = NetworkUtils.getNetworkType(context);
		// NetworkUtils types 2, 4 and 8 get the data-usage warning first. Every other value opens
		// the link directly.
		if (currentNetType == 2
				|| currentNetType == 4
				|| currentNetType == 8) {
			// 弹框
			TrafficWarningDialog view = new TrafficWarningDialog(
					this,
					context, context,url);
			// The same context is used both to show the dialog and later to open the link.
			view.setTexts("流量消耗提醒", "当前网络为 "
					+ NetworkUtils.getNetworkTypeName(context) + " 网络，下载将会消耗手机流量。",
					"立刻更新", "稍后更新");
			view.setCancelable(true);
			view.show();
		} else {
			// 直接打开浏览器进行下载
			openUrl(context, url);
		}
	}
	/**
	 * Listener side of one lookup. A transport failure reports "err code -1". A reply without code
	 * "1" and a package URL reports "err code -2". An available reply goes on to the size fetch.
	 * Both HTTP callbacks return silently once the task is cancelled.
	 */
	public static class RepairRequestCallback extends BaseHttpCallback {
		RepairPackageManager outer;
		public RepairRequestCallback(RepairPackageManager outer, RepairListener listener) {
			this.listener = listener;
			this.outer = outer;
		}
		private RepairListener listener;
		void notifySuccess(RepairInfo info){
			if(listener != null){
				listener.onSuccess(info);
			}
		}
		private void notifyError(String err){
			if(listener != null){
				listener.onFailure(err);
			}
		}
		@Override
		public void onFailure(com.welvaren.xutils.exception.HttpException e, String errMsg) {
			if (isCancelled()) {
				return;
			}
			notifyError("err code -1");
		}

		@Override
		public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
			if (isCancelled()) {
				return;
			}
			// 解析返回结果
			RepairInfo info = RepairInfo.fromJson((String) responseInfo.result);

			// A reply that fails to parse leaves code unset, so it ends up here as "err code -2".
			if (!info.isAvailable()) {
				notifyError("err code -2");
				return;
			}
			// Success is reported later by SizeFetchTask, not here.
			new SizeFetchTask(this, info).execute(new String[]{info.getPackageUrl()}); // fetch the package size
		}
	}

	public static class RepairInfo {
		String code;
		String tips;
		String packageUrl;
		String size;

		/**
		 * Missing keys become empty strings. On a JSON error, any field not yet set stays null.
		 * size is never filled here.
		 */
		public static RepairInfo fromJson(String jsonStr) {
			RepairInfo info = new RepairInfo();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				info.code = jsonObject.optString("code", "");
				info.tips = jsonObject.optString("tips", "");
				info.packageUrl = jsonObject.optString("package_url", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}

		/**
		 * TextUtils.equals treats a null code as different from "1", so an unparsed reply is not
		 * available.
		 */
		public boolean isAvailable() {
			return TextUtils.equals("1", code)
					&& !TextUtils.isEmpty(packageUrl);
		}

		public String getPackageUrl() {
			return packageUrl;
		}
	}
	
	public interface RepairListener {
		void onSuccess(RepairInfo info);

		void onFailure(String errMsg);
	}

	public RepairInfo getCachedInfo() {
		// Returns the cache only while it is still available; otherwise null.
		return cachedInfo == null ? null : (cachedInfo.isAvailable() ? cachedInfo : null);
	}

	/**
	 * Only flags the current callback. The reference and cachedInfo are both kept.
	 */
	public void cancelCheck() {
		if(activeTask != null){
			activeTask.cancel();
		}
	}
}
