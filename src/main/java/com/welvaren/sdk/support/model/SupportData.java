/*
 * Parses the menu JSON into MenuItem objects in array order. SHOW_SOCIETY entries get
 * SocietyParams, and every other type gets WebParams. Any failure discards the whole result.
 */
package com.welvaren.sdk.support.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 小助手的菜单数据（/plugin/data 的返回）：
 * {"items":[{"id":1001,"type":"SHOW_WEB","data":{"url":"...","needParams":1,"needCloseButton":0}},
 *           {"id":1002,"type":"SHOW_SOCIETY","data":{"client_id":"...","forums_id":"...","uid":"...","access_token":"...","url":"..."}}]}
 */
public class SupportData {
	/**
	 * Holds only MenuItem instances.
	 */
	public ArrayList items = new ArrayList();

	/** 解析失败时返回null */
	public static SupportData parse(String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray("items");
			SupportData supportData = new SupportData();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				JSONObject data = obj.optJSONObject("data");
				// An entry without a data object still gets params, read from an empty object, so
				// every field takes its empty or zero default.
				if (data == null) {
					data = new JSONObject();
				}
				MenuItem item = new MenuItem();
				// A missing or non-numeric id fails the whole parse, not just this entry.
				item.id = obj.getInt("id");
				item.type = obj.optString("type");
				if ("SHOW_SOCIETY".equals(item.type)) {
					SocietyParams params = new SocietyParams();
					params.clientId = data.optString("client_id");
					params.forumsId = data.optString("forums_id");
					params.uid = data.optString("uid");
					params.accessToken = data.optString("access_token");
					params.url = data.optString("url");
					item.data = params;
				} else {
					WebParams params = new WebParams();
					params.url = data.optString("url");
					params.needParams = data.optInt("needParams");
					params.needCloseButton = data.optInt("needCloseButton");
					item.data = params;
				}
				supportData.items.add(item);
			}
			return supportData;
		} catch (Exception e) {
			return null;
		}
	}
}
