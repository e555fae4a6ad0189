// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the callback of a request, run on the main thread.
package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * The client calls these callbacks, each at most once per request except onLoading:
 * a() first, then onLoading as the body arrives, then onSuccess or onFailure; or e() alone once cancelled.
 */
public abstract class RequestCallBack {

    private String requestUrl;

    private volatile boolean cancelled;

    /** onStart. */
    public void a() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** onCancelled: called instead of onSuccess/onFailure when the HttpHandler is cancelled. */
    public void e() {
    }

    /** A hook that subclasses override; the client never calls it. */
    public void onReset() {
    }

    /** getRequestUrl: the full URL, query string included; set before a() runs. */
    public String h() {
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
