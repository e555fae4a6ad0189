// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the callback of BitmapUtils, run on the main thread.
package com.welvaren.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * xUtils' callback is generic in the view and passes more arguments, such as a fail drawable.
 */
public abstract class BitmapLoadCallBack {

    /** The image loaded; BitmapUtils has already set it on the container. */
    public abstract void onLoadCompleted(ImageView container, String uri, Bitmap bitmap);

    /** No image: the URL failed, answered non-2xx or did not hold an image. */
    public abstract void onLoadFailed(ImageView container, String uri);
}
