// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the plain name of b_2, with its plain-named members.
package com.welvaren.xutils;

import com.welvaren.xutils.d.e;
import com.welvaren.xutils.http.HttpHandler;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;

public class HttpUtils extends b_2 {

    public HttpUtils() {
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        a(expiry);
        return this;
    }

    public HttpHandler send(HttpRequest.HttpMethod method, String url, e params, RequestCallBack callback) {
        return start(method.name(), url, params, callback, null, false);
    }

    /** send, under its obfuscated name. */
    public HttpHandler a(HttpRequest.HttpMethod method, String url, e params, RequestCallBack callback) {
        return send(method, url, params, callback);
    }

    /**
     * GETs url into the file target; onSuccess gets a ResponseInfo whose result is that File. With autoResume a file
     * already there is continued (Range: bytes=length-). autoRename (naming the file from the answer) is not done.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack callback) {
        return start("GET", url, null, callback, target, autoResume);
    }
}
