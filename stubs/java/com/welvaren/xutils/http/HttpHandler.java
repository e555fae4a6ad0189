// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): one running request or download, which can be cancelled.
package com.welvaren.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Runs on the client's background executor with HttpURLConnection and posts the callbacks to the main thread.
 * Made by HttpUtils; callers only cancel it and ask its state.
 */
public class HttpHandler implements Runnable {

    /** GET bodies by full URL: {body, time it expires}. Shared by all clients, as xUtils' HttpCache is. */
    private static final HashMap<String, Object[]> CACHE = new HashMap<String, Object[]>();

    private final String method;
    private final String requestUrl;
    private final String body;
    private final RequestCallBack callback;
    private final int connectTimeout;
    private final int readTimeout;
    private final long cacheExpiry;
    private final String target;
    private final boolean autoResume;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private volatile boolean finished;

    /**
     * @param target      the file to download into, or null for a request whose body is read as a UTF-8 String
     * @param cacheExpiry how long (ms) a GET body is reused for the same URL; 0 for no cache
     */
    public HttpHandler(String method, String url, RequestParams params, RequestCallBack callback, int connectTimeout,
                       int readTimeout, long cacheExpiry, String target, boolean autoResume) {
        this.method = method;
        String query = params == null ? "" : params.toQueryString();
        // POST and PUT send the query parameters as a form body. xUtils 2 appends query-string
        // parameters to the URL for every method and sends body parameters separately.
        boolean inBody = "POST".equals(method) || "PUT".equals(method);
        this.body = inBody ? query : "";
        this.requestUrl = inBody || query.length() == 0 ? url
                : url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        this.callback = callback;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.cacheExpiry = "GET".equals(method) ? cacheExpiry : 0;
        this.target = target;
        this.autoResume = autoResume;
        callback.setRequestUrl(requestUrl);
    }

    /** No callback but onCancelled (called now) runs afterwards. */
    public void cancel() {
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        callback.setCancelled(true);
        callback.onCancelled();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Finished: onSuccess or onFailure has run. */
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.onStart();
                }
            }
        });
        try {
            Object result;
            if (target != null) {
                result = download();
            } else {
                String text = cached(requestUrl);
                if (text == null) {
                    text = readText();
                    store(requestUrl, text, cacheExpiry);
                }
                result = text;
            }
            finish(new ResponseInfo(result), null, null);
        } catch (HttpException ex) {
            finish(null, ex, ex.getMessage());
        } catch (Exception ex) {
            finish(null, new HttpException(ex), errorMessage(ex));
        }
    }

    /**
     * The message handed to onFailure, in the form NetworkUtils.parseErrorCode reads: the exception's toString
     * (java.net.UnknownHostException, java.net.SocketTimeoutException, ...). A refused connection is named as the
     * Apache client of xUtils named it, HttpHostConnectException.
     */
    private static String errorMessage(Exception ex) {
        String message = ex.toString();
        if (ex instanceof ConnectException) {
            message = "org.apache.http.conn.HttpHostConnectException: " + message;
        }
        return message;
    }

    private String readText() throws IOException, HttpException {
        HttpURLConnection conn = open(null);
        try {
            check(conn, conn.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(conn.getInputStream(), out, length(conn), 0);
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** Downloads into target; with autoResume, asks only for the bytes after those the file already holds. */
    private File download() throws IOException, HttpException {
        File file = new File(target);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long existing = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = open(existing > 0 ? "bytes=" + existing + "-" : null);
        try {
            int code = conn.getResponseCode();
            if (code == 416 && existing > 0) {
                return file; // nothing left to fetch: the file is whole
            }
            check(conn, code);
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                existing = 0; // the server sends the whole file
            }
            long length = length(conn);
            OutputStream out = new FileOutputStream(file, existing > 0);
            try {
                copy(conn.getInputStream(), out, length < 0 ? -1 : existing + length, existing);
            } finally {
                out.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String range) throws IOException {
        if (cancelled) {
            throw new IOException("cancelled");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod(method);
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        if (body.length() > 0) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return conn;
    }

    /** A non-2xx status fails with the status code and its reason phrase (Not Found, Bad Request, ...). */
    private static void check(HttpURLConnection conn, int code) throws IOException, HttpException {
        if (code >= 200 && code < 300) {
            return;
        }
        String reason = conn.getResponseMessage();
        if (reason == null || reason.length() == 0) {
            reason = code == 400 ? "Bad Request" : code == 404 ? "Not Found"
                    : code == 500 ? "Internal Server Error" : "HTTP " + code;
        }
        throw new HttpException(code, reason);
    }

    private static long length(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (Exception ex) {
            return -1;
        }
    }

    /** Copies the body, reporting onLoading(total, current) at most every 300 ms and once at the end. */
    private void copy(InputStream in, OutputStream out, long total, long current) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long last = System.currentTimeMillis();
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, count);
                current += count;
                long now = System.currentTimeMillis();
                if (now - last >= 300) {
                    last = now;
                    loading(total, current);
                }
            }
            loading(total, current);
        } finally {
            in.close();
        }
    }

    private void loading(final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !finished) {
                    callback.onLoading(total < 0 ? current : total, current, false);
                }
            }
        });
    }

    private void finish(final ResponseInfo info, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || finished) {
                    return;
                }
                finished = true;
                if (info != null) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(error, msg);
                }
            }
        });
    }

    private String cached(String url) {
        if (cacheExpiry <= 0) {
            return null;
        }
        synchronized (CACHE) {
            Object[] entry = CACHE.get(url);
            if (entry == null) {
                return null;
            }
            if (((Long) entry[1]).longValue() < System.currentTimeMillis()) {
                CACHE.remove(url);
                return null;
            }
            return (String) entry[0];
        }
    }

    private static void store(String url, String text, long expiry) {
        if (expiry <= 0) {
            return;
        }
        synchronized (CACHE) {
            if (CACHE.size() > 100) {
                CACHE.clear();
            }
            CACHE.put(url, new Object[]{text, Long.valueOf(System.currentTimeMillis() + expiry)});
        }
    }
}
