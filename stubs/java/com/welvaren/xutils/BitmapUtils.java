// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): BitmapUtils, loads an image into an ImageView.
package com.welvaren.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.welvaren.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps at most 16 bitmaps in memory, shared by all instances, and nothing on disk; xUtils also
 * caches on disk by default.
 */
public class BitmapUtils {

    /** Images already loaded, by URL. */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(16);

    private boolean cacheEnabled = true;

    /** The context is not needed by this stand-in. */
    public BitmapUtils(Context context) {
    }

    /** Cache switch: with false every call loads the URL again (a captcha must). Default true. */
    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    /** Loads url in the background, then on the main thread sets the image on view and tells callback. */
    public void display(final ImageView view, final String url, final BitmapLoadCallBack callback) {
        final boolean useCache = cacheEnabled;
        Bitmap known = useCache && url != null ? MEMORY.get(url) : null;
        if (known != null) {
            view.setImageBitmap(known);
            if (callback != null) {
                callback.onLoadCompleted(view, url, known);
            }
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpUtils.POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            if (callback != null) {
                                callback.onLoadFailed(view, url);
                            }
                            return;
                        }
                        if (useCache) {
                            MEMORY.put(url, bitmap);
                        }
                        view.setImageBitmap(bitmap);
                        if (callback != null) {
                            callback.onLoadCompleted(view, url, bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
