/*
 * Thin wrappers over android.util.Log; info and error use the fixed tag unless info is given its
 * own tag.
 */
package com.welvaren.sdk.util.common;

import android.util.Log;

public class Logger {
	private static final String TAG = "sdk log";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
