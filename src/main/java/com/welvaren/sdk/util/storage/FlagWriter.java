/*
 * Stores one boolean with commit, which writes synchronously, so the value is saved by the time
 * setFlag returns.
 */
package com.welvaren.sdk.util.storage;

import android.content.Context;

/**
 * 写入 SharedPreferences 文件 name 中的布尔标记，FlagStore 下次读取即可见
 */
public class FlagWriter {
	public static void setFlag(Context context, String name, String key, boolean value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
