/*
 * Checks that requestWithBgpUrl falls back to the second URL: the first points at port 1 on
 * loopback, and the second at the fake server. The test expects success with result "0" and
 * expects the server's last request to carry the pay_type query.
 */
package com.welvaren.sdk.base.util;

import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApiRequesterTest extends SdkTestBase {

	@Test
	public void fallsBackToBackupUrl() throws Exception {
		// A one-element array lets the anonymous callback store its answer for the polling loop.
		final String[] answer = new String[1];
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pay_type", "96");
		new ApiRequester().requestWithBgpUrl(activity, "http://127.0.0.1:1/service/user/money",
				server.root() + "service/user/money", HttpRequest.HttpMethod.GET, params, new BaseHttpCallback() {
					@Override
					public void onSuccess(ResponseInfo info) {
						answer[0] = "ok:" + info.result;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						answer[0] = "fail:" + msg;
					}
				});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		assertEquals("ok:0", answer[0]);
		// Only the last recorded request is checked, so it must be the fallback call to the
		// server.
		assertTrue(server.requests.get(server.requests.size() - 1).startsWith("/service/user/money?pay_type=96"));
	}
}
