/*
 * normalize maps a pay type to its group id from GROUPS. groupItems uses it to merge request items
 * into one entry per group, and findChannel searches flat or grouped lists.
 */
package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.pay2.PayChannel;

import java.util.ArrayList;

/**
 * 支付类型的分组、查找与名称
 */
public class PayChannelUtil {
	/** 合成一个分组显示的支付类型 */
	private static final String[] GROUPS = { "28_30_41", "29_52", "32_33_34" };

	/** 在 H5 页面打开的支付类型的页面标题 */
	private static final String[][] TITLES = { { "135", "京东充值" } };

	/** 页面信息：title 为页面标题 */
	public static class ChannelInfo {
		public String title;
	}

	/**
	 * 支付类型所在的分组标识（如 "28" → "28_30_41"），不属于任何分组时原样返回
	 */
	public static String normalize(String type) {
		if (type != null) {
			for (String group : GROUPS) {
				// Underscores on both sides match whole ids only: "33" finds "_33_" in
				// "_32_33_34_", while "3" matches nothing and is returned unchanged.
				if (("_" + group + "_").contains("_" + type + "_")) {
					return group;
				}
			}
		}
		return type;
	}

	/**
	 * 把同一分组的支付类型合成一组（保持首次出现的顺序）
	 */
	public static ArrayList groupItems(ArrayList items) {
		ArrayList result = new ArrayList();
		if (items == null) {
			return result;
		}
		for (int i = 0; i < items.size(); i++) {
			PayRequestInfo item = (PayRequestInfo) items.get(i);
			// item.group must not be null, or the equals call below throws.
			String group = normalize(item.group);
			PayRequestInfo target = null;
			for (int j = 0; j < result.size(); j++) {
				if (group.equals(((PayRequestInfo) result.get(j)).group)) {
					target = (PayRequestInfo) result.get(j);
				}
			}
			if (target == null) {
				// A new group entry takes the tip of its first item only.
				target = new PayRequestInfo(group);
				target.tip = item.tip;
				result.add(target);
			}
			// Example: groups "28", "41", "29" give "28_30_41" holding the channels of 28 then 41,
			// followed by "29_52".
			target.channels.addAll(item.channels);
		}
		return result;
	}

	/**
	 * 在通道列表或分组列表中查找支付类型为 id 的通道
	 */
	public static PayChannel findChannel(ArrayList list, String id) {
		if (list == null) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);
			if (item instanceof PayRequestInfo) {
				// Grouped entries are searched depth-first and the first match wins; a null id
				// never matches.
				PayChannel channel = findChannel(((PayRequestInfo) item).channels, id);
				if (channel != null) {
					return channel;
				}
			} else if (item instanceof PayChannel && id != null && id.equals(((PayChannel) item).payType)) {
				return (PayChannel) item;
			}
		}
		return null;
	}

	/** 通道的温馨提示（无则为空） */
	public static String getWarnTip(String code) {
		return "";
	}

	/** 事件名中的通道标记 */
	public static String getChannelTag(String type) {
		// A null type becomes the text "null".
		return "" + type;
	}

	/** 事件名中的通道标记（同 getChannelTag） */
	public static String getChannelKey(String type) {
		return getChannelTag(type);
	}

	/** 页面信息 */
	public static ChannelInfo getChannelInfo(String type) {
		ChannelInfo info = new ChannelInfo();
		info.title = "";
		for (String[] title : TITLES) {
			// There is no break, so a later matching row would win; an unknown or null type keeps
			// the empty title.
			if (title[0].equals(type)) {
				info.title = title[1];
			}
		}
		return info;
	}
}
