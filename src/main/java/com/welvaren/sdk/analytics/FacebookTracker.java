/*
 * Logs app activation and game events to Facebook through AppEventsLogger, creating a new logger
 * for each event. activate records the activation, then sends a retention event when the days
 * since the package's first install are 1, 3, 5, 7, 14 or 30. Every event method except
 * trackTutorialCompletion catches and prints its own exceptions. trackPurchase reads the currency
 * from AnalyticsManager, so AnalyticsManager must be initialised first.
 */
package com.welvaren.sdk.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.welvaren.sdk.util.common.StringUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;

public class FacebookTracker {
	private static FacebookTracker instance;
    
    public static FacebookTracker getInstance(){
    	 // 双重校验锁
        if(instance == null) {  
        	 synchronized (FacebookTracker.class) {
	            if(instance == null) {  
	            	instance = new FacebookTracker();  
	            }
	         }
        }
        
        return instance;  
	}
	
	private void logRetention(Context context){
		long installTime = getInstallTime(context);
		long now = new Date().getTime();
		// Whole days by integer division, the same count AppsFlyerTracker uses: 7 days and 10
		// hours gives 7 and logs retention_7. An install time of 0 from a failed lookup gives a
		// count far above 30, so nothing is logged.
		long days = (now - installTime)/(1000*60*60*24);
		switch ((int)days) {
		case 1:
			AppEventsLogger.newLogger(context).logEvent("retention_1");
			break;
		case 3:
			AppEventsLogger.newLogger(context).logEvent("retention_3");
			break;
		case 5:
			AppEventsLogger.newLogger(context).logEvent("retention_5");
			break;
		case 7:
			AppEventsLogger.newLogger(context).logEvent("retention_7");
			break;
		case 14:
			AppEventsLogger.newLogger(context).logEvent("retention_14");
			break;
		case 30:
			AppEventsLogger.newLogger(context).logEvent("retention_30");
			break;
		}
	}
	
	//获取app的安装时间
	private long getInstallTime(Context context) {
     	long firstInstallTime = 0;
 		PackageInfo packageInfo;
 		try {
 			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
 			if (packageInfo !=null){
 				firstInstallTime = packageInfo.firstInstallTime;
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
     	
     	return firstInstallTime;
	}

	public void activate(Context ctx){
		// Activation is logged before retention, and each activate call on a matching day logs its
		// retention event again.
		AppEventsLogger.activateApp(ctx);
		//激活之后立刻发送留存日志
		logRetention(ctx);
	}
    
	/**
	 * 达到级别 触发事件
	 * @param ctx
	 */
	public void trackLevelAchieved(Context ctx,String level) {
		try {
	    	Bundle params = new Bundle();
	    	params.putString("fb_level", level);
	    	AppEventsLogger.newLogger(ctx).logEvent("fb_mobile_level_achieved", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
	
	/**
	 * 完成注册
	 * @param ctx
	 */
	public void trackRegistration(Context ctx) {
		try {
			AppEventsLogger.newLogger(ctx).logEvent("fb_mobile_complete_registration");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackCreateRole(Context ctx,String roleName) {
		try {
			Bundle params = new Bundle();
	        params.putString("Create role", roleName);
	        AppEventsLogger.newLogger(ctx).logEvent("Create role",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * join gang
	 * @param ctx
	 */
	public void trackJoinGang(Context ctx) {
		try {
			Bundle params = new Bundle();
	        params.putString("Join Gangs", "");
	        AppEventsLogger.newLogger(ctx).logEvent("Join Gangs",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支付 发送支付的具体金额
	 * @param ctx
	 */
	public void trackPurchase(Context ctx,String amount) {
		try {
			// A null or non-numeric amount throws here and nothing is logged.
			BigDecimal d = new BigDecimal(amount);  
	        Bundle parameters = new Bundle();

			// Adds the current epoch milliseconds as a time parameter alongside the purchase.
			parameters.putString("time", String.valueOf(System.currentTimeMillis()));
			// Currency.getInstance rejects any code that is not an ISO 4217 currency, including an
			// empty or null one, and the catch then drops the purchase.
			AppEventsLogger.newLogger(ctx).logPurchase(d, Currency.getInstance(AnalyticsManager.getInstance().getCurrency()),parameters);
			Log.i("sdk log", "amount:" + amount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackMarry(Context ctx) {
		try {
			Bundle params = new Bundle();
	        params.putString("Marry", "");
	        AppEventsLogger.newLogger(ctx).logEvent("Marry",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * trackTutorialCompletion
	 * @param ctx
	 * @param contentid
	 */
	public void trackTutorialCompletion(Context ctx,String contentid) {
		String content_id="";
		// Any id that StringUtils.isEmpty accepts is sent as an empty fb_content_id, so the event
		// is still logged.
		if(!StringUtils.isEmpty(contentid))
			content_id = contentid;
	    Bundle params = new Bundle();
	    params.putString("fb_content_id", content_id);
	    AppEventsLogger.newLogger(ctx).logEvent("fb_mobile_tutorial_completion",params);
	}
}
