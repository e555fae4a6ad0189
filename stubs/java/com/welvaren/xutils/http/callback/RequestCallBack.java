// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the callback of a request, run on the main thread.
package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * The client calls these callbacks, each at most once per request except onLoading:
 * onStart first, then onLoading as the body arrives, then onSuccess or onFailure; or onCancelled alone once cancelled.
 */
public abstract class RequestCallBack {

    private String requestUrl;

    private volatile boolean cancelled;

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Called instead of onSuccess/onFailure when the HttpHandler is cancelled. */
    public void onCancelled() {
    }

    /** A hook that subclasses override; the client never calls it. */
    public void onReset() {
    }

    /** The full URL, query string included; set before onStart runs. */
    public String getRequestUrl() {
        return requestUrl;
    }

    /** True once the HttpHandler running this callback has been cancelled. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** Set by the client. */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /** Set by the client. */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
