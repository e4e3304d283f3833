/*
 * Starts the analytics services from one entry point and keeps settings shared with the
 * per-service trackers. init2 stores the context and reads the AppsFlyer key, currency and Google
 * Analytics id from app metadata. It then parses the event_config file into EventConfigGroup
 * objects keyed by type, and starts Adjust, AppsFlyer, a screen hit and Facebook in that order.
 * The context must be an Activity because the AppsFlyer and screen steps cast it. getCurrency
 * feeds the purchase methods of the Adjust, AppsFlyer and Facebook trackers, so init2 must run
 * before any of them reports revenue.
 */
package com.welvaren.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.util.common.ConfigReader;
import com.welvaren.sdk.util.common.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类主要用于加入facebook、appsflyer、google analytics
 */
public class AnalyticsManager {  
	/**
	 * Created lazily by getInstance. The public constructor also allows separate instances, which
	 * the other trackers never reach because they call getInstance.
	 */
	private static AnalyticsManager instance;
    /**
     * Set by init2 and used later by getTracker and activateFacebookApp; it is null before init2
     * runs.
     */
    private Context context;
    /**
     * Filled by loadEventConfig with EventConfigGroup values keyed by their type string. A later
     * group with the same type replaces an earlier one.
     */
    private Map eventConfigs; 
    private final String defaultValue = "";
    private final int dispatchInterval = 	6;
    private final int logLevel = 1;
    private boolean initialized = false;
    private boolean debugMode = false;
    private Date firstLaunchTime = null;
    private Date lastLaunchTime = null;
    private Date installTime = null;
    private String sessionId = null;  
    private String appsFlyerKey = defaultValue;  
    /**
     * Currency code from metadata, shared with the purchase methods of the other trackers; it is
     * empty until init2 reads it.
     */
    private String currency = defaultValue;  
    private String googleAnalyticsId = defaultValue;   
    
    HashMap<TrackerType, Tracker> trackers;
	  
	public AnalyticsManager() {
    	trackers = new HashMap<TrackerType,Tracker>();
    }
    
	/**
     * get object
     */
    public static AnalyticsManager getInstance(){
        if(instance == null) {  
            instance = new AnalyticsManager();  
        }        
        return instance;  
    } 
    
    private void trackCurrentScreen(Context context ,String trackingId){
    	if(trackingId!=null && !"".equals(trackingId)){
    		// The screen name is the Activity's class name relative to the package, which is why
    		// the context must be an Activity.
    		trackScreen(((Activity)context).getLocalClassName(),trackingId);
    	}
    }
    
    private void initAppsFlyerIfKeyPresent(Context context,String key ,String currencyCode){      
        if(key!=null && !"".equals(key)){
        	startAppsFlyer(context,key,currencyCode);
        }
    }
    
    /**
     * 初始化appsflyer
     */
    private void startAppsFlyer(Context context,String key ,String currencyCode){  
	    AppsFlyerConversionHandler conversionDataListener = new AppsFlyerConversionHandler(this);
	    AppsFlyerLib.getInstance().init(key, conversionDataListener, ((Activity) context).getApplication());
	    AppsFlyerLib.getInstance().startTracking(((Activity) context).getApplication());
	    // This flag opens every event method of AppsFlyerTracker; all of them do nothing while it
	    // is false.
	    AppsFlyerTracker.initialized = true;
	    
	    // Errors from the retention event are swallowed here so they cannot reach init2's catch,
	    // which would skip the Google Analytics and Facebook steps.
	    try {
	    	AppsFlyerTracker.getInstance().trackRetention(context);
		} catch (Exception e) {
		}
	    
	    Log.i("sdk log", "finish init appsflyer");
   }
   
    private void loadEventConfig(Context context) {  
       if (context != null) {
    	    String event_config = ConfigReader.readConfig(context, "event_config");
    	    Logger.info("解析埋点第三方配置文件：" + event_config);  
    	    try {  
    	         // The file must hold a JSON array of objects. Malformed text is printed, and
    	         // eventConfigs keeps whatever groups were parsed before the error.
    	         JSONArray root = new JSONArray(event_config);  
    	         for (int i = 0; i < root.length(); i++) { 
    	        	 JSONObject jsonItem = root.getJSONObject(i);  
    	        	 EventConfigGroup configGroup = new EventConfigGroup(); 
    	        	 configGroup.parse(jsonItem); 
    	        	 eventConfigs.put(configGroup.type, configGroup);
    	         }  
    	    } catch (JSONException err) {  
    	        err.printStackTrace();  
    	    }  
       }
    }   
    
    private void initAdjust(Context context) {
    	if (context != null) {
    		AdjustTracker.getInstance().init(context, eventConfigs);    			
		}
    }
 
	/**
     * Gets the individual tracker used by the application.
     * @param trackerType  the kind of tracker to get or create.
     * @param trackerId    tracker id for app-level tracker.
     * @param globalTrackerId
     * @return Tracker instance
     */
   synchronized Tracker getTracker(TrackerType trackerType, String trackerId, int globalTrackerId) {    	   
       // Trackers are cached per type, so only the first call's ids matter: a later trackScreen
       // with a different trackingId still gets the first APP_TRACKER. GLOBAL_TRACKER is built
       // from the int resource id, and every other type from the string id.
       if (!trackers.containsKey(trackerType)) {   	   
    	   GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
           Tracker t = (trackerType == TrackerType.APP_TRACKER) ? analytics.newTracker(trackerId):
                      (trackerType == TrackerType.GLOBAL_TRACKER) ? analytics.newTracker(globalTrackerId):
                      analytics.newTracker(trackerId);
           trackers.put(trackerType, t);
           Log.i("sdk log", "finish init google analytics");
       }
       return trackers.get(trackerType);
   }
   
    /**
     * 初始化appflyer和google analytics 等第三方配置信息
     * @param context
     */
   public void init2(Context context) {  
	  // Any exception ends init2 silently and skips every later step, so a failure while loading
	  // config or starting Adjust also leaves AppsFlyer and Facebook unstarted.
	  try {
			this.context = context;
			eventConfigs = new HashMap();
			//appflyer key
			appsFlyerKey = AppMetaData.getMetaData(context, "com.welvaren.appsflyer.key");
			//get appsflyer distinct currency 
			currency = AppMetaData.getMetaData(context, "com.welvaren.appsflyer.currency");
			//get google analytics id
			googleAnalyticsId = AppMetaData.getMetaData(context, "com.welvaren.google.analytics");
			// load event config file
			loadEventConfig(context); 
			initAdjust(context);
			
			//Start the SDK
			initAppsFlyerIfKeyPresent(context,appsFlyerKey,currency);
			//Track Activity
			trackCurrentScreen(context,googleAnalyticsId);
			FacebookTracker.getInstance().activate(context);
	   } catch (Exception e) {
	   }
   }

   public void trackScreen(String screen,String trackingId){
	   Tracker tracker =getTracker(TrackerType.APP_TRACKER,trackingId, 0);
       tracker.setScreenName(screen);
       tracker.send(new HitBuilders.AppViewBuilder().build());
   }
   
   public String getAppsFlyerUid(Context context) {
		return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
	}	
   
  /**
   * 激活facebook，记录激活设备
   */
   public void activateFacebookApp() {
		if (context != null) {
			AppEventsLogger.activateApp(context);
		}
   }
   

   public String getCurrency() {
	   return currency;
   }

}
