/*
 * Runs RealNameClient through one ordered sequence for one account: loading the rules, answering
 * rule checks from cache, querying auth info, a failed and a successful authentication, and a
 * cached verified result. The callback appends every result to answers. answer(n) waits until n
 * results exist and returns the n-th, so each assertion reads the result of its own call in order.
 * Request counts taken before and after some calls prove that those calls send nothing to the
 * server.
 */
package com.welvaren.sdk.support.login;

import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.support.callback.ResultCallback;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RealNameClientTest extends SdkTestBase {
	private final List<Object> answers = new CopyOnWriteArrayList<Object>();
	private final ResultCallback callback = new ResultCallback() {
		public void onStart() {
		}

		public void onResult(Object result) {
			answers.add(result);
		}
	};

	private Object answer(final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() >= count;
			}
		});
		// Results are numbered from 1, so the n-th answer sits at index n - 1.
		return answers.get(count - 1);
	}

	@Test
	public void checksTheRulesThenFromTheCacheAuthenticatesAndCachesAVerifiedAdult() throws Exception {
		AccountInfo account = new AccountInfo();
		account.token = "tk951player51";
		account.userName = "player51";
		ApiConfig.getInstance().setAccount(account);
		RealNameClient manager = RealNameClient.getInstance();
		// Clearing config makes checkInitialization load the rules from the server.
		manager.config = null;
		manager.checkInitialization(activity, callback);
		assertEquals(1, answer(1));
		// The request count is taken here, so the two checks that follow must add no request and
		// must be answered from the loaded config.
		int asked = server.requests.size();
		manager.checkRechargeConfig(activity, callback);
		manager.checkBindConfig(activity, callback);
		assertEquals(1, answer(2)); // recharge_realname.type 1
		assertEquals(-1, answer(3)); // no recharge_after_bind
		assertEquals(3, manager.getConfig().limits.size());
		assertEquals(asked, server.requests.size());

		manager.queryAuthInfo(activity, callback);
		assertEquals(0, ((RealNameClient.AuthInfo) answer(4)).status);
		// An ID number that is too short must come back as the error message string, not as an
		// AuthInfo.
		manager.authenticate(activity, "张三", "1101011990", callback);
		assertEquals("姓名或身份证号码错误", answer(5));
		manager.authenticate(activity, "张三", "110101199001011234", callback);
		Object verified = answer(6);
		// in a POST body: the stand-in reads them from nowhere else
		assertTrue(server.requests.contains("/service/user/authentication?oauth_token=tk951player51&realname=%E5%BC%A0%E4%B8%89&idcard=110101199001011234"));
		// Status 5 follows a successful authentication. The query after it must report an adult,
		// and a repeat query must return the same object without a new request.
		assertEquals(5, ((RealNameClient.AuthInfo) verified).status);
		manager.queryAuthInfo(activity, callback);
		RealNameClient.AuthInfo info = (RealNameClient.AuthInfo) answer(7);
		assertTrue(info.status == 5 && info.age >= 18);
		asked = server.requests.size();
		manager.queryAuthInfo(activity, callback);
		assertSame(info, answer(8));
		assertEquals(asked, server.requests.size());
	}
}
