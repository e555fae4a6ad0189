// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): HttpUtils, the client.
package com.welvaren.xutils;

import com.welvaren.xutils.http.HttpHandler;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    /** The background threads that run every request (three, as in xUtils). */
    static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    /**
     * With the default 0, GET bodies are never cached here; xUtils defaults to 60 seconds.
     */
    private long cacheExpiry = 0;

    public HttpUtils() {
    }

    /** A GET body is reused for the same URL for this many ms (0, the default: never). */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    /** Connect timeout in ms (default 15000). */
    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    /** Read timeout in ms (default 15000). */
    public HttpUtils configSoTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /** GET puts the params in the query string; POST and PUT send them as a form body. */
    public HttpHandler send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack callback) {
        return start(method.name(), url, params, callback, null, false);
    }

    /**
     * GETs url into the file target; onSuccess gets a ResponseInfo whose result is that File. With autoResume a file
     * already there is continued (Range: bytes=length-). autoRename (naming the file from the answer) is not done.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack callback) {
        return start("GET", url, null, callback, target, autoResume);
    }

    /**
     * Each request runs once; xUtils retries a failed request up to three times by default.
     */
    HttpHandler start(String method, String url, RequestParams params, RequestCallBack callback, String target,
                      boolean autoResume) {
        HttpHandler handler = new HttpHandler(method, url, params, callback, connectTimeout, readTimeout,
                target == null ? cacheExpiry : 0, target, autoResume);
        POOL.execute(handler);
        return handler;
    }
}
