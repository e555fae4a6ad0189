/*
 * Holds the screen width, height and density captured by init, which DialogFactory.create calls.
 * These values feed dp conversion, orientation checks and icon sizing, and the class also loads
 * images from the app's assets. Until init runs, width and height are 0 and density is 1. In that
 * state getDrawable has no context, so it falls through to the transparent drawable.
 */
package com.lanvelor.common.realname.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.io.InputStream;

/**
 * 屏幕尺寸与assets中的图片，由DialogFactory创建弹窗时初始化
 */
public class ScreenUtil {
    public static int width;
    public static int height;
    private static float density = 1.0f;
    private static Context appContext;

    static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        appContext = context.getApplicationContext();
    }

    public static int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, dp(15) at density
        // 1.5 is 22.5+0.5, giving 23, and dp(8) at density 2.75 is 22+0.5, giving 22.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isLandscape() {
        return width > height;
    }

    /**
     * 读取assets中的图片，没有该图片时返回透明的图
     */
    public static Drawable getDrawable(String assetName) {
        try {
            InputStream in = appContext.getAssets().open(assetName);
            try {
                Drawable drawable = Drawable.createFromStream(in, assetName);
                if (drawable != null) {
                    return drawable;
                }
            } finally {
                // The stream is closed whether decoding succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
        }
        // Any failure, or a decode that returns null, ends here, so callers never get null.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * 图标的布局参数：宽为sizeDp，高按图片比例
     */
    public static FrameLayout.LayoutParams createIconParams(Drawable drawable, float sizeDp) {
        int w = dp(sizeDp);
        int h = w;
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Multiplying before dividing keeps integer precision. At density 2 with sizeDp 50,
            // w=100; for a 200x100 image, h=100*100/200=50.
            h = w * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        return new FrameLayout.LayoutParams(w, h);
    }
}
