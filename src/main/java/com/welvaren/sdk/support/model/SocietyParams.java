/*
 * Filled by SupportData.parse, and absent JSON keys become empty strings.
 */
package com.welvaren.sdk.support.model;

/**
 * 游戏圈菜单项的数据：打开游戏中心论坛所需的参数，没有游戏中心时打开的网页地址
 */
public class SocietyParams {
	public String clientId;
	public String forumsId;
	public String uid;
	public String accessToken;
	public String url;
}
