/*
 * Filled by SupportData.parse, and missing keys give an empty url and zero flags.
 */
package com.welvaren.sdk.support.model;

/**
 * 网页菜单项的数据：地址，是否附加参数（非0时附加），是否全屏（needCloseButton为1时）
 */
public class WebParams {
	public String url;
	public int needParams;
	public int needCloseButton;
}
