// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here) and for WeChat itself:
// WeChat is reported present; a complete pay request is answered the way WeChat answers, by starting the app's
// <package>.wxapi.WXPayEntryActivity with the result, which the app hands to handleIntent. The answer is
// "not paid" (-2, cancelled) unless a test sets payAnswer (0 = paid, -1 = error, ...).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** WeChat's answer to the next pay requests (errCode). */
	public static int payAnswer = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		public boolean isWXAppInstalled() {
			return true;
		}

		public int getWXAppSupportAPI() {
			return 0x22000001;
		}

		public boolean registerApp(String appId) {
			return !TextUtils.isEmpty(appId);
		}

		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			String[] args = {pay.appId, pay.partnerId, pay.prepayId, pay.nonceStr, pay.timeStamp, pay.packageValue, pay.sign};
			for (String arg : args) {
				if (TextUtils.isEmpty(arg)) {
					return false;
				}
			}
			Intent back = new Intent();
			back.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			back.putExtra("_mmessage_sdkVersion", getWXAppSupportAPI());
			back.putExtra("_wxapi_command_type", 5);
			back.putExtra("_wxapi_baseresp_errcode", payAnswer);
			back.putExtra("_wxapi_payresp_prepayid", pay.prepayId);
			context.startActivity(back);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent.getIntExtra("_wxapi_command_type", 0) != 5) {
				return false;
			}
			BaseResp resp = new PayResp();
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
			handler.onResp(resp);
			return true;
		}
	}
}
