/*
 * Reads one boolean from a private preferences file, returning defValue when the key was never
 * written.
 */
package com.welvaren.sdk.util.storage;

import android.content.Context;

/**
 * 读取 SharedPreferences 文件 name 中的布尔标记
 */
public class FlagStore {
	public static boolean getFlag(Context context, String name, String key, boolean defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
}
