/*
 * Exercises the pay model's network calls against the test server. It covers order creation and
 * its input checks, the pay-type list fetched from the network and then cached, the balance for
 * the session's token, order status polling, web and card payment, and the message given when no
 * server answers. Each call reports through an Answer, which the test polls until a value arrives.
 */
package com.welvaren.sdk.base.ifs.pay;

import com.welvaren.sdk.SdkTestBase;
import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.util.NetworkUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayModelImplTest extends SdkTestBase {
	private final PayModelImpl model = new PayModelImpl();

	/** Records the one answer of a callback. */
	static class Answer implements OrderCallback, PayResultCallback {
		/**
		 * volatile, because a callback may set it on another thread while the test polls it.
		 */
		volatile String value;

		public void onSuccess(String result) {
			value = "ok:" + result;
		}

		public void onFailure(int code, String msg) {
			value = "fail:" + code + ":" + msg;
		}

		public void onPayResult(int code, String msg) {
			value = code + ":" + msg;
		}

		/**
		 * Blocks through the base class's await until any of the three callbacks has stored a
		 * value, then returns it.
		 */
		String await() throws Exception {
			SdkTestBase.await(new Callable<Boolean>() {
				public Boolean call() {
					return value != null;
				}
			});
			return value;
		}
	}

	private String order(int type, int money) throws Exception {
		Answer a = new Answer();
		model.createOrder(activity, type, money, "cb", a);
		return a.await();
	}

	@Test
	public void createsOrderOrFails() throws Exception {
		// substring(3) drops the "ok:" prefix, leaving the order JSON.
		JSONObject order = new JSONObject(order(87, 6).substring(3));
		assertEquals("6", order.getString("pay_money"));
		assertTrue(server.requests.get(server.requests.size() - 1).contains("callback_info=cb"));
		// A pay type of 0 and an amount of 0 each fail with code 0 and a message of their own.
		assertEquals("fail:0:订单信息为空", order(0, 6));
		assertEquals("fail:0:订单信息错误", order(87, 0));
	}

	@Test
	public void payListFromNetToCache() throws Exception {
		Answer empty = new Answer();
		model.getPayListFromCache(activity, empty);
		// Nothing has been cached yet, so the cache read fails with code 0 and an empty message.
		assertEquals("fail:0:", empty.value);
		server.payTypes = "[{\"pay_type\":\"87\"}]";
		Answer net = new Answer();
		model.getPayListFromNet(activity, net);
		String list = net.await().substring(3);
		model.savePayListToCache(activity, list);
		Answer cached = new Answer();
		model.getPayListFromCache(activity, cached);
		assertEquals("ok:" + server.payTypes, cached.value);
	}

	@Test
	public void balanceOfTheSession() throws Exception {
		AccountInfo account = new AccountInfo();
		account.token = "t1";
		ApiConfig.getInstance().setAccount(account);
		server.setBalance("t1", 42);
		Answer a = new Answer();
		model.getBalance(activity, 96, a);
		assertEquals("ok:42", a.await());
	}

	@Test
	public void queryOrderResultUnpaidThenPaid() throws Exception {
		String id = new JSONObject(order(87, 6).substring(3)).getString("order_id");
		Answer unpaid = new Answer();
		model.queryOrderResult(activity, id, unpaid);
		assertEquals("fail:10001:" + id, unpaid.await());
		server.markPaid(id);
		Thread.sleep(150); // past the client's 100 ms cache
		Answer paid = new Answer();
		model.queryOrderResult(activity, id, paid);
		assertEquals("ok:null", paid.await());
	}

	@Test
	public void payCardAndWeb() throws Exception {
		// nextOrderId is the id the next order will get, so the unpaid message can be predicted
		// before payWeb creates that order.
		String id = server.nextOrderId();
		Answer unpaid = new Answer();
		model.payWeb(activity, 70, 6, "cb", unpaid);
		assertEquals("201:订单" + id + "未支付", unpaid.await());
		server.markPaid(server.nextOrderId());
		Answer paid = new Answer();
		model.payCard(activity, "szx", "123", 28, 50, "cb", paid);
		assertEquals("200:", paid.await());
		assertTrue(server.requests.get(server.requests.size() - 1).contains("select_money=500"));
	}

	@Test
	public void unreachableServerGivesNetworkMessage() throws Exception {
		// Port 1 on localhost refuses the connection, so the failure carries the message
		// NetworkUtils gives for code 1003.
		ApiConfig.setServerRoot("http://127.0.0.1:1/");
		Answer a = new Answer();
		model.createOrder(activity, 87, 6, "cb", a);
		assertEquals("fail:0:" + NetworkUtils.getNetworkErrorMessage(activity, 1003), a.await());
	}
}
