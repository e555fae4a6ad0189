/*
 * Adapts an SDK HTTP callback to IRealResultCallback after the base class logs the request. On
 * success it passes code 0, two empty strings and the raw response body. On failure it passes the
 * exception code and the message.
 */
package com.welvaren.sdk.base.login.realname;

import com.lanvelor.common.realname.IRealResultCallback;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * 服务器的返回交给实名制的回调：data为返回的原始内容
 */
class DataCallback extends BaseHttpCallback {
	final IRealResultCallback owner;

	DataCallback(IRealResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		super.onSuccess(responseInfo);
		owner.onSuccess(0, "", "", responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		owner.onFail(error.getExceptionCode(), msg);
	}
}
