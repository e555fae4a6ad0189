// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here): WeChat's answer to a pay
// request (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public int getType() {
		return 5;
	}
}
