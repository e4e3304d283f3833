package com.welvaren.sdk.util.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的配置文件
 */
public class ConfigReader {
	/**
	 * @return the text of the asset, or "" when the app has none of that name
	 */
	public static String readConfig(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.error("没有配置文件: " + name);
			return "";
		}
	}
}
