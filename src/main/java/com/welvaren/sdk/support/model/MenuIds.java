/*
 * Static lookup from menu item id to statistics name, filled once by the static block when the
 * class loads.
 */
package com.welvaren.sdk.support.model;

import android.util.SparseArray;

/**
 * 菜单项id对应的统计名称
 */
public class MenuIds {
	private static final SparseArray<String> names = new SparseArray<String>();

	static {
		names.put(1001, "assi_menu_gift");
		names.put(1002, "assi_menu_bbs");
		names.put(1003, "assi_menu_notice");
		names.put(1004, "assi_menu_strategy");
		names.put(1005, "assi_menu_faq");
		names.put(2003, "assi_menu_kefu");
		names.put(3001, "assi_menu_mycenter");
	}

	/** 没有对应名称时为null */
	public static String getName(int id) {
		// SparseArray.get gives null for any id not put above, for example 2001 or 3002.
		return names.get(id);
	}
}
