/*
 * Sends game events to AppsFlyer through AppsFlyerLib. Each event is gated by the static
 * initialized flag, which AnalyticsManager sets once AppsFlyer has started; before that every
 * method does nothing. trackRetention turns the package's install time into whole days and sends
 * one retention event on days 1, 3, 5, 7, 14 and 30. trackCreateRole also checks a per-account
 * flag in FlagStore, so that event goes out once per suid. The purchase event takes its currency
 * from AnalyticsManager.
 */
package com.welvaren.sdk.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.util.common.Logger;
import com.welvaren.sdk.util.common.StringUtils;
import com.welvaren.sdk.util.storage.FlagStore;
import com.welvaren.sdk.util.storage.FlagWriter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {
	/**
	 * Public and static so AnalyticsManager can set it directly; nothing in this class ever sets
	 * it.
	 */
	public static boolean initialized = false;
	
	private static AppsFlyerTracker instance;
	
	public static AppsFlyerTracker getInstance(){
        if(instance == null) {  
            instance = new AppsFlyerTracker();  
        }  
        return instance;
	}

	/**
	 * 判断是否需要发送CreateRole 事件，需要时记录为已发送
	 * @return 是否需要发送
	 */
	private boolean shouldSendCreateRole(Context ctx){
		String suid = LoginManager.getInstance().getUserInfo().suid;
		String isNewUser = LoginManager.getInstance().getUserInfo().isNewUser;
		// Without an account id there is no key for the stored flag, so the event is not sent and
		// nothing is written.
		if(!StringUtils.isNotEmpty(suid))
			return false;
		
		// The stored flag for this suid decides the send: it is true until cleared. Clearing it
		// after a true read sends the event once per account.
		boolean needSend = FlagStore.getFlag(ctx, "create_role", suid,true);
		// Any isNewUser other than "0" counts as new. This branch and the next both clear the flag
		// and return true, so isNewUser only changes the log text.
		if(!"0".equals(isNewUser) && needSend){
			FlagWriter.setFlag(ctx, "create_role", suid,false);
			//这是新用户 需要发送AF CreateRole事件"
			Logger.info("这是新用户 需要发送AF CreateRole事件 suid:"+suid+",isNewUser:"+isNewUser);
			return needSend;
		}
		if("0".equals(isNewUser) && needSend){
			FlagWriter.setFlag(ctx, "create_role", suid,false);
			//"这是老用户 并且 需要发送AF CreateRole事件"
			Logger.info("这是老用户 并且 需要发送AF CreateRole事件 suid:"+suid+",isNewUser:"+isNewUser);
			return needSend;
		}
		
		//这个账号发送过AF CreateRole事件
		Logger.info("这个账号发送过AF CreateRole事件 suid:"+suid+"isNewUser:"+isNewUser);
		return false;
	}
	
	//获取app的安装时间
	private long getInstallTime(Context context) {
     	// Stays 0 when the package lookup fails, and trackRetention then measures days since the
     	// epoch.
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
	
	/**
	 * 按安装天数发送留存事件
	 */
    public void trackRetention(Context ctx){
		//获取app的安装时间
		long installTime = getInstallTime(ctx);
		long now = new Date().getTime();
		// Integer division rounds down to whole days. An install 3 days and 5 hours ago gives 3
		// and sends retention_3, while 2 days 23 hours gives 2 and sends nothing. An install time
		// of 0 yields a count far above 30, so no case matches.
		long days = (now - installTime)/(1000*60*60*24);
		
		// A qualifying day sends its event on every call that falls within it, since nothing here
		// records an earlier send.
		switch ((int)days) {
		case 1:
			if(initialized){
				Map<String,Object> map= new HashMap<String,Object>();
				map.put("retention_1", "1");
				AppsFlyerLib.getInstance().trackEvent(ctx, "retention_1",map);
			}
			break;
		case 3:
			if(initialized){
				Map<String,Object> map= new HashMap<String,Object>();
				map.put("retention_3", "1");
				AppsFlyerLib.getInstance().trackEvent(ctx, "retention_3",map);
			}
			break;
		case 5:
			if(initialized){
				Map<String,Object> map= new HashMap<String,Object>();
				map.put("retention_5", "1");
				AppsFlyerLib.getInstance().trackEvent(ctx, "retention_5",map);
			}
			break;
		case 7:
			if(initialized){
				Map<String,Object> map= new HashMap<String,Object>();
				map.put("retention_7", "1");
				AppsFlyerLib.getInstance().trackEvent(ctx, "retention_7",map);
			}
			break;
		case 14:
			if(initialized){
				Map<String,Object> map= new HashMap<String,Object>();
				map.put("retention_14", "1");
				AppsFlyerLib.getInstance().trackEvent(ctx, "retention_14",map);
			}
			break;
		case 30:
			if(initialized){
				Map<String,Object> map= new HashMap<String,Object>();
				map.put("retention_30", "1");
				AppsFlyerLib.getInstance().trackEvent(ctx, "retention_30",map);
			}
			break;
		}
	}
	

	public void trackFinishGuide(Context ctx,String contentid) {
    	if(initialized){
    		Map<String,Object> map= new HashMap<String,Object>();
    		map.put("af_tutorial_content", contentid);
    		AppsFlyerLib.getInstance().trackEvent(ctx, "Finish guide",map);
    	}
	}
	
	public void trackLaunch(Context ctx){
		try {
	    	if(initialized){
	    		Map<String,Object> map= new HashMap<String,Object>();
	    		map.put("Launch", "");
	    		AppsFlyerLib.getInstance().trackEvent(ctx, "Launch",map);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackPurchase(Context ctx,String amount){
		try {
	    	if(initialized){
	    		Map<String,Object> map= new HashMap<String, Object>();
	    		// The amount is passed on as the caller's string, unparsed, with the currency code
	    		// that AnalyticsManager.init2 read.
	    		map.put("af_revenue", amount);
	    		map.put("af_currency", AnalyticsManager.getInstance().getCurrency());
	    		AppsFlyerLib.getInstance().trackEvent(ctx, "af_purchase",map);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackRegister(Context ctx){
		try {
	    	if(initialized){
	    		Map<String,Object> map= new HashMap<String,Object>();
	    		map.put("Register", "");
	    		AppsFlyerLib.getInstance().trackEvent(ctx, "Register",map);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackLogin(Context ctx) {
		try {
	    	if(initialized){
	    		Map<String,Object> map= new HashMap<String, Object>();
	    		map.put("Login", "");
	    		AppsFlyerLib.getInstance().trackEvent(ctx, "Login",map);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackCreateRole(Context ctx) {
		try {
	    	// shouldSendCreateRole runs only when initialized holds, so the stored flag is not
	    	// cleared while AppsFlyer is off.
	    	if(initialized && shouldSendCreateRole(ctx)){
	    		Map<String,Object> map= new HashMap<String, Object>();		
				map.put("Create role", "");
				AppsFlyerLib.getInstance().trackEvent(ctx, "Create role",map);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackJoinGang(Context ctx) {
    	if(initialized){
    		Map<String,Object> map= new HashMap<String, Object>();
    		map.put("Join Gangs", "");
    		AppsFlyerLib.getInstance().trackEvent(ctx, "Join Gangs",map);
    	}
	}
}
