/*
 * String helpers for parsing ints with a fallback, treating blank text or the word "null" as
 * empty, spotting HTML markup and keeping only digits.
 */
package com.welvaren.sdk.base.util;

/**
 * 一些字符串操作的方法
 */
public class StringUtils {
	/**
	 * 将字符串转换为数字，失败时返回默认值
	 * 
	 * @param value 字符串
	 * @param defaultValue 默认值
	 * @return int 数字
	 */
	final public static int parseIntOrDefault(String value, int defaultValue) {
        // Integer.valueOf throws NumberFormatException for null too, so null, "", " 12" and "12.5"
        // all give defaultValue, while "-7" gives -7.
        int retVal = defaultValue;
		try{
            retVal = Integer.valueOf(value);
		}catch(NumberFormatException e){
			// 保持默认值
		}
		
		return retVal;
	}
	
	final public static boolean isEmptyOrNull(String str) {
		// The word "null" in any letter case counts as empty, e.g. "NULL", but " null " does not,
		// because the comparison uses the untrimmed string.
		return (str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str));
	}

	final public static boolean isNotEmpty(String str) {
		return !StringUtils.isEmptyOrNull(str);
	}
	
	public static boolean containsHtml(String source) {
		if (StringUtils.isNotEmpty(source)) {
			String target = source.toLowerCase();
			// Matches an opening "<html" or closing "html>" fragment in any letter case.
			if (target.contains("<html") || target.contains("html>")) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Keeps only the ASCII digits in order, e.g. "(010) 1234-56" gives "010123456"; null stays
	 * null, and 100 is only an initial capacity.
	 */
	public static String extractDigits(String input) {
		if (input != null) {
			StringBuilder builder = new StringBuilder(100);
			for (int i = 0, length = input.length(); i < length; i++) {
				char ch = input.charAt(i);
				if (ch >= '0' && ch <= '9') {
					builder.append(ch);
				}
			}
			return builder.toString();
		}
		else {
			return null;
		}
	}
}
