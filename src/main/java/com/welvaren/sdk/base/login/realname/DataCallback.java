package com.welvaren.sdk.base.login.realname;

import com.lanvelor.common.realname.IRealResultCallback;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.f;

/**
 * 服务器的返回交给实名制的回调：data为返回的原始内容
 */
class DataCallback extends BaseHttpCallback {
	final IRealResultCallback owner;

	DataCallback(IRealResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(f responseInfo) {
		super.onSuccess(responseInfo);
		owner.onSuccess(0, "", "", responseInfo.a);
	}

	@Override
	public void onFailure(b error, String msg) {
		super.onFailure(error, msg);
		owner.onFail(error.getExceptionCode(), msg);
	}
}
