package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.DebugLog;

import java.util.ArrayList;

public abstract class PendingRequest extends com.welvaren.xutils.d.a.d {

	private static ArrayList<PendingRequest> pendingRequests = new ArrayList<PendingRequest>();

	private boolean cancelled = false;

	private static void register(PendingRequest req) {
		try {
			if (req != null) {
				if (!pendingRequests.contains(req)) {
					pendingRequests.add(req);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void unregister(PendingRequest remove) {
		try {
			if (remove != null) {
				if (pendingRequests.contains(remove)) {
					pendingRequests.remove(remove);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a() {
		super.a();
		DebugLog.logInfo("", "req: \n" + h());
		register(this);
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}

	@Override
	public void a(com.welvaren.xutils.c.b ex, String errorMsg) {
		unregister(this);
	}

	@Override
	public void a(com.welvaren.xutils.d.f result) {
		unregister(this);
	}

	public void onRequestFailed(String url, com.welvaren.xutils.c.b ex, String errorMsg) {
		DebugLog.logInfo("", "req fail "+url+": \n"+errorMsg);
		ex.printStackTrace();
	}

	public void onRequestSucceeded(String url, com.welvaren.xutils.d.f result) {
		DebugLog.logInfo("", "req result "+url+": \n"+(String) result.a);
	}

	public void cancel() {
		cancelled = true;
	}

	abstract void onError(int errorCode, String errorMessage);

	abstract void onResult(Object result);

	protected boolean isCancelRequested() {
		return cancelled;
	}

	public static void cancelAll() {
		for (PendingRequest req : pendingRequests) {
			if (req != null) {
				req.cancel();
			}
		}
		pendingRequests.clear();
	}

	@Override
	public void e() {
		super.e();
		unregister(this);
	}

}
