// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the callback of a_2 (BitmapUtils), run on the main thread.
package com.welvaren.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class BitmapLoadCallBack {

    /** The image loaded; a_2 has already set it on the container. */
    public abstract void onLoadCompleted(ImageView container, String uri, Bitmap bitmap);

    /** No image: the URL failed, answered non-2xx or did not hold an image. */
    public abstract void onLoadFailed(ImageView container, String uri);
}
