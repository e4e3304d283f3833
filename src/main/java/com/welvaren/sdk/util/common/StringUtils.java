/*
 * Null-safe emptiness checks; a string of only spaces counts as not empty.
 */
package com.welvaren.sdk.util.common;

public class StringUtils {
	/**
	 * null and "" are empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
