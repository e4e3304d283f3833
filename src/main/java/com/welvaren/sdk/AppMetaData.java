package com.welvaren.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welvaren.sdk.util.common.Logger;

/**
 * 读取应用 manifest 中的 meta-data
 */
public class AppMetaData {
	/**
	 * @return the value as a string, or null when the application has no meta-data of that name
	 */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(name);
			// A purely numeric value is stored as a number, so it is turned back into text.
			if (value != null)
				return String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("读取meta-data失败: " + name);
		}
		return null;
	}
}
