// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): d.a.d, the obfuscated RequestCallBack.
package com.welvaren.xutils.d.a;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.f;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * The client calls the plain callbacks only; this class hands them on to the obfuscated ones,
 * so a subclass may override either spelling and each callback still runs once.
 */
public abstract class d extends RequestCallBack {

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        a(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        a((f) responseInfo);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        a((b) error, msg);
    }

    /** onLoading. */
    public void a(long total, long current, boolean isUploading) {
    }

    /** onSuccess. */
    public void a(f responseInfo) {
    }

    /** onFailure. */
    public void a(b error, String msg) {
    }
}
