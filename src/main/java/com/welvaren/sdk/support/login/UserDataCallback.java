/*
 * Turns the server's reply to a request into a single onResult call on a ResultCallback. On HTTP
 * failure it passes what NetworkUtils.getErrorMessageOr returns for the error text. On success it
 * reads code from the JSON body: 200 gives the data object and any other code gives the msg
 * string. The callback gets "" when the body is null or empty, lacks code, or cannot be parsed.
 */
package com.welvaren.sdk.support.login;

import android.content.Context;

import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.support.callback.ResultCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class UserDataCallback extends BaseHttpCallback {
	
	final ResultCallback callback;
	final AuthController owner;
	final Context context;

	UserDataCallback(AuthController owner, ResultCallback callback, Context context){
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void onFailure(HttpException error, String errorResult) {
		super.onFailure(error, errorResult);
		DebugLog.logInfo(owner.TAG, "onFailure：" + errorResult);
		callback.onResult(NetworkUtils.getErrorMessageOr(context, errorResult, ""));
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		super.onSuccess(response);
		DebugLog.logInfo(owner.TAG, "onSuccess");

		try {
			
			if (response == null) {				
				callback.onResult("");
				return;
			}
			
			String result = (String) response.result;
			
			DebugLog.logInfo(owner.TAG, "result is " + result);

			if (StringUtils.isEmptyOrNull(result)) {
				callback.onResult("");
				return;
			}

			JSONObject json = new JSONObject(result);

			if (json.has("code")) {
				int code = json.getInt("code");
				// Codes 101 to 105 are handled exactly like any unlisted code; optString returns
				// "" if msg is missing.
				if (code == 101) {
					callback.onResult(json.optString("msg"));
				} else if (code == 102) {
					callback.onResult(json.optString("msg"));
				} else if (code == 103) {
					callback.onResult(json.optString("msg"));
				} else if (code == 104) {
					callback.onResult(json.optString("msg"));
				} else if (code == 105) {
					callback.onResult(json.optString("msg"));
				} else if (code == 200) {//请求成功
					// getJSONObject throws when data is missing or is not an object, so that case
					// reaches the catch and yields "".
					JSONObject jsonData = json.getJSONObject("data");
					if(jsonData != null){
						callback.onResult(jsonData);						
					}else{
						callback.onResult("");
					}
				} else {
					callback.onResult(json.optString("msg"));
				}
			} else {
				callback.onResult("");
			}
		} catch (Exception e) {
			callback.onResult("");
		}
	}

	
	
}
