/*
 * One pay channel parsed from the pay list JSON, plus the parser that wraps each channel in its
 * own PayRequestInfo group keyed by pay type. Amounts stay as the raw comma-separated money text
 * until getAmountList splits them for display.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.pay.PayRequestInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个支付通道（service/pay/type 列表中的一项）。通道的支付类型在 channelId、code、payType 中相同。
 */
public class PayChannel {
	public String name;
	public String channelId;
	public String code;
	public String extra;
	public String payType;
	public String payName;
	public String servicePhone;
	/** 可选金额（元），以“,”分隔 */
	String money;

	/**
	 * 可选金额，如 "10元"
	 */
	public List<String> getAmountList() {
		// Example: money "10, 30,,50" gives "10元", "30元" and "50元"; blank pieces are dropped, and
		// a null money gives an empty list.
		List<String> list = new ArrayList<String>();
		if (money != null) {
			for (String item : money.split(",")) {
				if (item.trim().length() > 0) {
					list.add(item.trim() + "元");
				}
			}
		}
		return list;
	}

	/**
	 * 解析充值列表 [{pay_type, pay_name, name, money, tip, service_phone, extra}]：每项为一个支付类型，
	 * 返回每个支付类型一个分组（{@link PayRequestInfo}）；格式错误时返回 null
	 */
	public static ArrayList parseList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList groups = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PayChannel channel = new PayChannel();
				// pay_type is the only required key; if any item lacks it, the whole parse fails
				// and null is returned. The name falls back to pay_name, which in turn falls back
				// to pay_type.
				channel.payType = o.getString("pay_type");
				channel.channelId = channel.payType;
				channel.code = channel.payType;
				channel.payName = o.optString("pay_name", channel.payType);
				channel.name = o.optString("name", channel.payName);
				// optString gives an empty string for a missing money key, so such a channel has
				// no amounts.
				channel.money = o.optString("money");
				channel.servicePhone = o.optString("service_phone");
				channel.extra = o.optString("extra");
				PayRequestInfo group = new PayRequestInfo(channel.payType);
				group.tip = o.optString("tip");
				group.channels.add(channel);
				groups.add(group);
			}
			return groups;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
