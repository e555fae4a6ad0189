/*
 * Serves the real-name library's data requests by turning each key into a request to the SDK
 * server. The login token and any caller params go in as query parameters. A path is chosen by
 * key, and the request is sent through ApiRequester. The response comes back through DataCallback.
 */
package com.welvaren.sdk.base.login.realname;

import android.content.Context;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;

/**
 * 实名制与防沉迷的数据提供者：按key带上登录令牌请求SDK服务器，把服务器的返回交给回调
 */
public class RealNameDataProvider implements IRealNameDataProvider {
	private final Context context;

	public RealNameDataProvider(Context context) {
		this.context = context;
	}

	@Override
	public void getData(String key, Map<String, String> params, IRealResultCallback callback) {
		RequestParams requestParams = new RequestParams();
		// The token is always added, before any caller params.
		requestParams.addQueryStringParameter("oauth_token", ApiConfig.getInstance().getUserInfo().token);
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				requestParams.addQueryStringParameter(param.getKey(), param.getValue());
			}
		}
		// login_init 是插件接口，其余都在用户接口下：authentication、authentication_examine、check_charge、record_online_time
		String path = "login_init".equals(key) ? "/plugin/service/login_init" : "/service/user/" + key;
		// Only "authentication" is sent by POST; every other key, including login_init, uses GET.
		// For example, "check_charge" becomes GET /service/user/check_charge.
		new ApiRequester().request(context, path, "authentication".equals(key) ? HttpMethod.POST : HttpMethod.GET,
				requestParams, new DataCallback(callback));
	}
}
