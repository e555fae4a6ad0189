package com.welvaren.sdk.base.page;

/**
 * SDK页面的跟踪：小助手打开新页面前清空
 */
public class PageTracker {

	/** 代码中没有记录页面的地方，清空时无事可做 */
	public static void reset() {
	}
}
