/*
 * A result callback that, when the result is 7, refreshes the current page of the current support
 * dialog and of the current login page, whichever exist; other results only log.
 */
package com.welvaren.sdk.support;

import com.lanvelor.common.realname.core.ResultCallback;
import com.welvaren.sdk.base.util.DebugLog;
import com.welvaren.sdk.support.login.PageManager;

class RealNameRefreshCallback implements ResultCallback{
	final AccountDialog.Callback callback;
	
	RealNameRefreshCallback(AccountDialog.Callback cb) {
		callback = cb;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onError(String extra) {
	}
	
	@Override
	public void onCancel() {
	}
	
	public void handleResult(Integer result) {
		DebugLog.logInfo("======小助手实名刷新======");
		if(result == 7){
			DebugLog.logInfo("======小助手实名刷新1======");
			if(SupportPanelManager.getInstance().getCurrentDialog() != null) {
				DebugLog.logInfo("======小助手实名刷新2======");
				SupportPanelManager.getInstance().getCurrentDialog().refreshCurrentPage();
			}
			if(PageManager.getInstance().getCurrentPage() != null) {
				DebugLog.logInfo("======小助手实名刷新3======");
				PageManager.getInstance().getCurrentPage().refreshCurrentPage();
			}			
		}
	}
	@Override
	public void onResult(Object result) {
		// The result must be a non-null Integer: another type fails the cast, and null fails
		// unboxing in the comparison with 7.
		this.handleResult((Integer)result);
	}
}
