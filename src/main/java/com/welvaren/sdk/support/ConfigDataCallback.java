/*
 * Handles the reply to SupportManager's configuration request and forwards the body text to its
 * loadData, passing null on failure so loadData falls back to the cached configuration.
 */
package com.welvaren.sdk.support;

import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.util.DebugLog;

class ConfigDataCallback extends BaseHttpCallback
{
    final SupportManager manager;

    ConfigDataCallback(SupportManager mgr) {
        super();
        manager = mgr;
    }

    @Override
    public void onFailure(com.welvaren.xutils.exception.HttpException e, String strMsg) {
        super.onFailure(e, strMsg);
        DebugLog.logInfo(manager.logTag, "getConfigData failure : " + strMsg);
        e.printStackTrace();
        // Uses the manager's stored context, which attachContext set before the request was sent.
        manager.loadData(null, manager.context);
    }

    @Override
    public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
        super.onSuccess(response);
        try {
            // A null response loads nothing, so callbacks queued in the manager keep waiting.
            if (response != null) {
                String data = (String) response.result;
                DebugLog.logInfo(manager.logTag, "getConfigData Success");
                manager.loadData(data, manager.context);
            }
        } catch (Exception e) {

        }
    }
}
