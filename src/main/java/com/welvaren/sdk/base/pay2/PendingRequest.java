package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.DebugLog;

import java.util.ArrayList;

/**
 * Base HTTP callback that tracks every started request in one static list, so cancelAll can flag
 * them all. onStart logs the URL and registers the request. onSuccess, onFailure and onCancelled
 * remove it again, so subclasses that override them must call super for the request to leave the
 * list. Cancelling only sets a flag, which subclasses read through isCancelRequested.
 */
public abstract class PendingRequest extends com.welvaren.xutils.http.callback.RequestCallBack {

	/**
	 * Shared by all instances. The contains check in register keeps each request in the list at
	 * most once.
	 */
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
	public void onStart() {
		super.onStart();
		DebugLog.logInfo("", "req: \n" + getRequestUrl());
		register(this);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException ex, String errorMsg) {
		unregister(this);
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo result) {
		unregister(this);
	}

	/**
	 * A logging helper only. ex must be non-null, because its stack trace is printed.
	 */
	public void onRequestFailed(String url, com.welvaren.xutils.exception.HttpException ex, String errorMsg) {
		DebugLog.logInfo("", "req fail "+url+": \n"+errorMsg);
		ex.printStackTrace();
	}

	public void onRequestSucceeded(String url, com.welvaren.xutils.http.ResponseInfo result) {
		// result.result is cast to String, so this helper suits requests whose body is text.
		DebugLog.logInfo("", "req result "+url+": \n"+(String) result.result);
	}

	public void cancel() {
		cancelled = true;
	}

	abstract void onError(int errorCode, String errorMessage);

	abstract void onResult(Object result);

	protected boolean isCancelRequested() {
		return cancelled;
	}

	/**
	 * Flags each registered request, then empties the list. After this, those requests are no
	 * longer tracked even if their callbacks arrive later.
	 */
	public static void cancelAll() {
		for (PendingRequest req : pendingRequests) {
			if (req != null) {
				req.cancel();
			}
		}
		pendingRequests.clear();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		unregister(this);
	}

}
