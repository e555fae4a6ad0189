/*
 * Keeps screen metrics in static fields and uses them for dp-to-pixel conversion and layout
 * checks, and builds drawables and color lists. Metrics come from system resources at class load;
 * init replaces them with the given context's metrics and stores the application context.
 * getDrawable needs that stored context to read assets, so image loading returns null until init
 * has run. The selector helpers combine normal, pressed and disabled drawables into state lists.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * 屏幕尺寸、dp换算与按文件名加载的图片（图片放在应用的assets中，缺少时返回null）
 */
public class DisplayUtil {
	/** 屏幕宽高（px） */
	public static int screenWidth;
	public static int screenHeight;
	/** 屏幕密度（dpi） */
	public static int density;

	/**
	 * Pixels per dp, from DisplayMetrics.density; dpToPx and everything built on it use this.
	 */
	private static float scale;
	private static Context appContext;

	static {
		// Gives the fields usable values even if init is never called.
		setMetrics(Resources.getSystem().getDisplayMetrics());
	}

	public static void init(Context context) {
		// Keeps the application context where there is one, falling back to the given context.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		setMetrics(context.getResources().getDisplayMetrics());
	}

	private static void setMetrics(DisplayMetrics dm) {
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.densityDpi;
		scale = dm.density;
	}

	public static int dp(int dp) {
		return dpToPx(dp);
	}

	public static int dpToPx(float dp) {
		// Rounds to the nearest pixel: at scale 2.75, 10dp is 27.5 + 0.5 = 28px.
		return (int) (dp * scale + 0.5f);
	}

	public static int dipToPx(float dp) {
		return dpToPx(dp);
	}

	public static int dip2px(Context context, float dp) {
		// Reads the density from the given context each time, so it works without init and ignores
		// the cached scale.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 最短边不小于600dp即为平板 */
	public static boolean isPad() {
		// Example: at scale 2, 600dp is 1200px, so a 1080x1920 screen has a shortest side of 1080
		// and is not a pad.
		return Math.min(screenWidth, screenHeight) >= dpToPx(600);
	}

	/** 横屏且高度不足360dp时没有位置显示提示 */
	public static boolean canShowTip() {
		// True in portrait or square; in landscape only when the height reaches 360dp, e.g. at
		// scale 3 a 1080px height passes.
		return screenWidth <= screenHeight || screenHeight >= dpToPx(360);
	}

	/** 从assets按文件名加载图片，没有该文件时返回null */
	public static Drawable getDrawable(String file) {
		// Without init there is no context to open assets with.
		if (appContext == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = appContext.getAssets().open(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// A file that cannot be decoded gives a null bitmap and so a null drawable.
			return bitmap == null ? null : new BitmapDrawable(appContext.getResources(), bitmap);
		} catch (Exception e) {
			// A missing file or any read error also ends in null.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignore) {
			}
		}
	}

	public static Drawable loadDrawable(String file) {
		return getDrawable(file);
	}

	public static Drawable getStateDrawable(String normalFile, String pressedFile) {
		// A missing image leaves a null entry in the selector.
		return stateDrawable(getDrawable(normalFile), getDrawable(pressedFile));
	}

	public static Drawable stateDrawable(Drawable normal, Drawable pressed) {
		return makeSelector(normal, pressed);
	}

	public static Drawable makeSelector(Drawable normal, Drawable hover) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable picks the first entry that matches, so pressed goes first and the
		// empty catch-all set last.
		drawable.addState(new int[] { android.R.attr.state_pressed }, hover);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	public static Drawable makeStateSelector(Drawable normal, Drawable hover, Drawable disabled) {
		StateListDrawable drawable = new StateListDrawable();
		// The disabled entry comes first, so a disabled view shows it even while pressed.
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		drawable.addState(new int[] { android.R.attr.state_pressed }, hover);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/** 按下或不可用时用第二个颜色 */
	public static ColorStateList makeColorStateList(int normalColor, int otherColor) {
		// Same first-match rule: the pressed and not-enabled entries must stay ahead of the empty
		// catch-all.
		return new ColorStateList(
				new int[][] { { android.R.attr.state_pressed }, { -android.R.attr.state_enabled }, {} },
				new int[] { otherColor, otherColor, normalColor });
	}

	/** 由上到下的渐变，颜色如 "#ff8b00" */
	public static Drawable createDrawable(String startColor, String endColor) {
		// Color.parseColor throws IllegalArgumentException for a malformed string, and nothing
		// here catches it.
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor(startColor), Color.parseColor(endColor) });
	}
}
