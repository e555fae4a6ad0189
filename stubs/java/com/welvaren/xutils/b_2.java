// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): b_2 = HttpUtils, the client.
package com.welvaren.xutils;

import com.welvaren.xutils.d.b.c_2;
import com.welvaren.xutils.d.e;
import com.welvaren.xutils.http.HttpHandler;
import com.welvaren.xutils.http.callback.RequestCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class b_2 {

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
    private long cacheExpiry = 0;

    public b_2() {
    }

    /** configCurrentHttpCacheExpiry: a GET body is reused for the same URL for this many ms (0, the default: never). */
    public b_2 a(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    /** Connect timeout in ms (default 15000). */
    public b_2 a(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    /** Read timeout in ms (default 15000). */
    public b_2 b(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /** send: GET puts the params in the query string; POST and PUT send them as a form body. */
    public HttpHandler a(c_2.a method, String url, e params, RequestCallBack callback) {
        return start(method.name(), url, params, callback, null, false);
    }

    HttpHandler start(String method, String url, e params, RequestCallBack callback, String target,
                      boolean autoResume) {
        HttpHandler handler = new HttpHandler(method, url, params, callback, connectTimeout, readTimeout,
                target == null ? cacheExpiry : 0, target, autoResume);
        POOL.execute(handler);
        return handler;
    }
}
