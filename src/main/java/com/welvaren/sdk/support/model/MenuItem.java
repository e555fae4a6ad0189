/*
 * Mutable holder that SupportData.parse fills for each menu entry.
 */
package com.welvaren.sdk.support.model;

/**
 * 小助手菜单项：id、类型（SHOW_WEB、SHOW_SOCIETY、SHOW_OCS、SHOW_ADS）和数据（WebParams或SocietyParams）
 */
public class MenuItem {
	public int id;
	public String type;
	public Object data;
}
