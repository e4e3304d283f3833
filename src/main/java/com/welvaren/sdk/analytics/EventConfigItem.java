/*
 * Reads eventName and eventId from one JSON object; optString gives an empty string for a missing
 * key.
 */
package com.welvaren.sdk.analytics;

import org.json.JSONObject;

//event config json 结构转bean
public class EventConfigItem {
		public String eventName;
		public String eventId;
		
		public EventConfigItem parse(JSONObject json){
			if(json!=null){
				eventName = json.optString("eventName");
				eventId = json.optString("eventId");
			}
			return this;
		}	
}
