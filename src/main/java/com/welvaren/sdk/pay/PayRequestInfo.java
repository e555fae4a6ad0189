/*
 * Holds one payment group: the same id in three fields, optional tip and badge text, and its
 * channels.
 */
package com.welvaren.sdk.pay;

import java.util.ArrayList;

/**
 * 一个充值分组（左侧的一个标签）：分组标识与其下的支付通道（{@code com.welvaren.sdk.base.pay2.PayChannel}）。
 * 分组标识在 type、payType、group 三个字段中相同（界面各处分别读取它们）。
 */
public class PayRequestInfo {
	public String type;
	public String payType;
	public String group;
	/** 分组的充值提示 */
	public String tip;
	/** 标签上的角标，如“推荐” */
	public String tag;
	/**
	 * Starts empty, so it is never null after construction; elements are untyped in this raw list.
	 */
	public ArrayList channels = new ArrayList();

	public PayRequestInfo(String group) {
		this.type = group;
		this.payType = group;
		this.group = group;
	}
}
