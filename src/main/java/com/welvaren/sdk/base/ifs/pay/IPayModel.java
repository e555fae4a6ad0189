/*
 * Contract for the payment back end: creating orders, querying balances, order results and the pay
 * list, caching that list, and starting card or web payments. Order and list results come back
 * through OrderCallback as a success string or an error code with a message, while card and web
 * payments report through PayResultCallback.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.app.Activity;
import android.content.Context;

public interface IPayModel {
	/**
	 * Unlike the overload below, this one hands the order back as its return value instead of
	 * through a callback.
	 */
	String createOrder(Context context, int payType, int pays, String outpara);

	void createOrder(Context context, int payType, int pays, String outpara, OrderCallback callback);

	void getBalance(Context context, int payType, OrderCallback callback);

	void recordEvent(Context context, String name, String data);

	void getPayListFromNet(Context context, OrderCallback callback);

	void queryOrderResult(Context context, String orderNo, OrderCallback callback);

	void savePayListToCache(Context context, String jsonPayList);

	void getPayListFromCache(Context context, OrderCallback callback);

	void payCard(Activity activity, String cardtype, String f_id, int paytype, int pays, String outpara, PayResultCallback callback);

	void payWeb(Activity activity, int payType, int money, String outPara, PayResultCallback callback);
}
