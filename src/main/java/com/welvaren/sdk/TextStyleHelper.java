/*
 * Lazily created singleton that underlines a TextView by OR-ing the underline flag into its paint
 * flags, so flags already set are kept.
 */
package com.welvaren.sdk;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 可点击文字（如客服热线）的样式：加下划线
 */
public class TextStyleHelper {
	private static TextStyleHelper instance;

	public static synchronized TextStyleHelper getInstance() {
		if (instance == null) {
			instance = new TextStyleHelper();
		}
		return instance;
	}

	public void applyStyle(TextView textView) {
		textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
}
