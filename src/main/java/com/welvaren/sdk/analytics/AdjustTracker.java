/*
 * Sends game events to Adjust, each under an event token looked up by a fixed key. init must run
 * first: it checks that the Adjust library can be loaded, takes the token map from
 * ThirdConfigManager and sets enabled. Until then every track method only logs an error. Each
 * track method takes the same path: check enabled and Adjust.isEnabled, read its token, and drop
 * the event with an error log when the token is empty; otherwise it builds an AdjustEvent and
 * hands it to Adjust.
 */
package com.welvaren.sdk.analytics;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.welvaren.net.info.ThirdConfigManager;
import com.welvaren.sdk.util.common.Logger;
import com.welvaren.sdk.util.common.StringUtils;

import java.util.Map;

/**
 * Adjust 事件统计，事件 id 从第三方配置中读取
 */
public class AdjustTracker {  
	/**
	 * Set only by init; while false, every track method stops before touching any Adjust class.
	 */
	private boolean enabled = false;
	private static AdjustTracker instance;
	/**
	 * Event tokens keyed by names such as finishGuide or purchaseEvent. It stays null until init
	 * succeeds, and lookups are then skipped, leaving the token empty.
	 */
	private Map configMap;
    public static AdjustTracker getInstance(){  
        if(instance == null) {  
            instance = new AdjustTracker();  
        }  
          
        return instance;  
    }  
      
    public void init(Context context, Map eventConfigs) {
    	try {
			// Loading the class by name throws ClassNotFoundException when the Adjust library is
			// not packaged. The catch then leaves the tracker disabled instead of failing later.
			Class.forName("com.adjust.sdk.Adjust"); // try validate adjust sdk
			configMap = ThirdConfigManager.getAdjustInfo().map;
			enabled = true;
			Logger.info("adjust sdk 初始化成功...");
		} catch (ClassNotFoundException e) {
			Logger.info("没有加入Adjust sdk...");
			enabled = false;
		}
    }
    
    /**
     * 完成新手引导时调用
     * @param contentId 引导id
     */
    public void trackFinishGuide(String contentId) {
    	// enabled is tested first, so Adjust.isEnabled is only reached after init has confirmed
    	// the library is present.
    	if (enabled && Adjust.isEnabled()) {
        	String eventId = "";
			if (configMap != null)
				eventId = (String) configMap.get("finishGuide");
        	// Any token that StringUtils.isNotEmpty rejects, including one from a null map, drops
        	// the event with an error log.
        	if (StringUtils.isNotEmpty(eventId)) {
        		AdjustEvent event = new AdjustEvent(eventId);
        		event.addCallbackParameter("contentid",contentId);
        		Adjust.trackEvent(event);
        		Logger.info("ExampleAdjustSdk", "adjust 执行finishGuide事件成功,contentId:" + contentId);
        	} else {
        		Logger.error("finishGuide 的eventId 为空");
			}
    	} else {
    		Logger.error("finishGuide事件错误，没有启动Adjust或未加入jar包");
    	}
    }
    
    /**
     * 打开游戏事件
     */
    public void trackOpenGame() {
    	if (enabled && Adjust.isEnabled()) {
    		String eventId = "";
        	if (configMap != null) {
        		eventId = (String) configMap.get("openGameEvent");
        	}
        	if (StringUtils.isNotEmpty(eventId)) {
        		AdjustEvent event = new AdjustEvent(eventId);
        		event.addCallbackParameter("openGame","");
        		Adjust.trackEvent(event);
        		Logger.info("ExampleAdjustSdk", "adjust 执行openGameEvent 成功...");
        	}else {
        		Logger.error("传入的openGameEvent eventId为空...");
			}
		}else {
    		Logger.error("openGameEvent事件错误，没有启动Adjust或未加入jar包");
    	}
    	
    }
    
    /**
     *	支付成功事件
     * @param amount 支付金额
     */
    public void trackPurchase(String amount) {
    	if (enabled && Adjust.isEnabled()) {
    		String eventId = "";
			if (configMap != null) {
				eventId = (String)configMap.get("purchaseEvent");
			}
			// Both the token and the amount must pass, so an empty amount drops the event instead
			// of reporting zero revenue.
			if (StringUtils.isNotEmpty(eventId) && StringUtils.isNotEmpty(amount)) {
    			AdjustEvent event = new AdjustEvent(eventId);
    			// The amount string is parsed as a double, so "9.99" becomes revenue 9.99 in the
    			// currency read by AnalyticsManager.init2. A non-numeric amount throws
    			// NumberFormatException out of this method, since nothing here catches it.
    			event.setRevenue(Double.valueOf(amount), AnalyticsManager.getInstance().getCurrency());
    			Adjust.trackEvent(event);
    			Logger.info("ExampleAdjustSdk", "Adjust 执行purchaseEvent事件成功,amount:" + amount);
    		}else {
    			Logger.error("purchaseEvent事件 传入的参数有错误");
			}
		}else{
    		Logger.error("purchaseEvent事件错误，没有启动Adjust或未加入jar包");
    	}
    }
    
    /**
     * 注册事件
     */
    public void trackRegister() {
    	if (enabled && Adjust.isEnabled()) {
    		String eventId = "";
        	if (configMap != null)
        		eventId = (String) configMap.get("registerEvent");
        	if (StringUtils.isNotEmpty(eventId)) {
        		AdjustEvent event = new AdjustEvent(eventId);
        		event.addCallbackParameter("registerEvent", "");
        		Adjust.trackEvent(event);
        		Logger.info("ExampleAdjustSdk", "Adjust 执行registerEvent事件成功");
        	} else {
        		Logger.error("传入的registerEvent eventId为空");
			}
    	}else {
    		Logger.error("registerEvent事件错误，没有启动Adjust或未加入jar包");
    	}
    }
    
    /**
     *	登录事件
     */
    public void trackLogin() {
    	if (enabled && Adjust.isEnabled()) {
    		String eventId = "";
    		if (configMap != null) {
    			eventId = (String) configMap.get("loginEvent");
    		}
    		if (StringUtils.isNotEmpty(eventId)) {
    			AdjustEvent event = new AdjustEvent(eventId);
    			event.addCallbackParameter("loginEvent", "");
    			Adjust.trackEvent(event);
    			Logger.info("ExampleAdjustSdk", "Adjust 执行loginEvent事件成功");
    		} else {
    			Logger.error("传入的loginEvent eventId为空");
    		}
    	}else {
    		Logger.error("loginEvent事件错误，没有启动Adjust或未加入jar包");
    	}
    }
    
    /**
     *	创建角色事件
     */
    public void trackCreateRole() {
    	if (enabled && Adjust.isEnabled()) {
    		String eventId = "";
        	if (configMap != null)
        		eventId = (String) configMap.get("createRoleEvent");
        	if (StringUtils.isNotEmpty(eventId)) {
        		AdjustEvent event = new AdjustEvent(eventId);
        		event.addCallbackParameter("createRoleEvent", "");
        		Adjust.trackEvent(event);
        		Logger.info("ExampleAdjustSdk", "Adjust 执行createRoleEvent事件成功");
        	} else {
        		Logger.error("传入的createRoleEvent 的eventId为空");
			}
    	}else {
    		Logger.error("createRoleEvent事件错误，没有启动Adjust或未加入jar包");
    	}
    }
}
