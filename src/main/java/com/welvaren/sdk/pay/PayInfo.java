/*
 * Turns a JSON array of voucher objects into PayInfo records, keeping every value as a string.
 */
package com.welvaren.sdk.pay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张代金券：编码、抵扣金额、最低使用金额、使用范围、有效期止（时间戳）
 */
public class PayInfo {
	public String code;
	public String amount;
	public String minAmount;
	public String scope;
	public String endTime;

	/**
	 * 解析代金券列表 [{code, amount, min_amount, scope, end_time}]，格式错误时返回 null
	 */
	public static List parseList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			// Raw list of PayInfo; an empty array gives an empty list, while any parse error
			// (input not an array, an element not an object) gives null, never a partial list.
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PayInfo info = new PayInfo();
				info.code = o.optString("code");
				// Missing amount and min_amount default to "0"; missing text fields become ""
				// through optString.
				info.amount = o.optString("amount", "0");
				info.minAmount = o.optString("min_amount", "0");
				info.scope = o.optString("scope");
				info.endTime = o.optString("end_time");
				list.add(info);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
