/*
 * Asks PackageManager whether a package declares the named Activity; any lookup failure, such as
 * an unknown component, returns false.
 */
package com.welvaren.sdk.base.util;

import android.content.ComponentName;
import android.content.Context;

/**
 * 应用包信息工具
 */
public class PackageUtils {
	/**
	 * 应用包中是否声明了该Activity
	 */
	public static boolean hasActivity(Context context, String pkg, String className) {
		try {
			return context.getPackageManager().getActivityInfo(new ComponentName(pkg, className), 0) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
