package com.welvaren.sdk;

import com.welvaren.xutils.d.e;

/**
 * 请求参数编码
 */
public class Crypto {
	public static String encodeParams(e params) {
		return params.toQueryString();
	}
}
