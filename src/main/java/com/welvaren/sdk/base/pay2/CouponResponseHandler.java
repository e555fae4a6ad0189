/*
 * Turns a coupon-query HTTP response into onResult or onError calls for subclasses. Failures and
 * cancellations report onError(-1, ""). On success the JSON error_code selects the branch, and for
 * code 2000 the msg text is parsed into a list. When expire_date holds a positive number, that
 * number is also pushed to the SDK as the "onGetCoupons" change.
 */
package com.welvaren.sdk.base.pay2;

import android.os.Bundle;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.pay.PayInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息返回处理基类
 */
public abstract class CouponResponseHandler extends PendingRequest {
	private void pushCouponTime(long time) {
		Bundle data = new Bundle();
		data.putLong("time", time);
		WelvarenSDK.getInstance().notifyChanged("assistant", "onGetCoupons", data);
	}
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException exception, String errorMessage) {
		super.onFailure(exception, errorMessage);
		onError(-1, "");
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo result) {
		super.onSuccess(result);
		// A cancelled request reports nothing here; onCancelled reports it instead.
		if (!isCancelRequested()) {
			String json = (String)result.result;
			if (StringUtils.isEmptyOrNull(json)) {
				onError(-1, "");
			} else {
				int errorCode = -1;
				String message = "";
				String expireDate = "";
				try {
					JSONObject object = new JSONObject(json);
					errorCode = object.has("error_code") ? object.getInt("error_code") : -1;
					message = object.has("msg") ? object.getString("msg") : "";
					expireDate = object.has("expire_date") ? object.getString("expire_date") : "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ((errorCode == 1001) || (errorCode == 1002)) {
					onError(errorCode, message);
				} else if (errorCode == 2001) {
					onResult(null);
				} else if (errorCode == 2000) {
					// A null from PayInfo.parseList is reported as an error that carries code 2000
					// and the raw msg.
					List list = PayInfo.parseList(message);
					if (list == null) {
						onError(errorCode, message);
					} else {
						onResult(list);
						long time = 0L;
						// A non-numeric or empty expire_date leaves time at 0, so nothing is
						// pushed.
						try { time = Long.parseLong(expireDate);
						} catch (Exception ignored) {
						}
						if (time > 0L) {
							pushCouponTime(time);
						}
					}
				} else {
					onError(errorCode, "no this code " + errorCode);
				}
			}
		}
	}
	@Override
	public void onCancelled() {
		super.onCancelled();
		onError(-1, "");
	}
}
