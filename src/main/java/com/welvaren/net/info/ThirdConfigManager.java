package com.welvaren.net.info;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方配置：Adjust 的事件 id 由游戏填入
 */
public class ThirdConfigManager {
	private static final AdjustInfo adjustInfo = new AdjustInfo();

	public static AdjustInfo getAdjustInfo() {
		return adjustInfo;
	}

	/**
	 * Event tokens by AdjustTracker's keys: finishGuide, openGameEvent, purchaseEvent,
	 * registerEvent, loginEvent, createRoleEvent.
	 */
	public static class AdjustInfo {
		public Map<String, String> map = new HashMap<String, String>();
	}
}
