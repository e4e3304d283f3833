/*
 * Parses one event_config entry of the form {"type":..., "sdk":[{"eventName":..., "eventId":...}]}
 * into a type string and a map from event name to event id, using EventConfigItem for each
 * element.
 */
package com.welvaren.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// type -- sdk 与 bean的转换
public class EventConfigGroup {
	public String type;
	public Map sdkEvents;
	
	public EventConfigGroup parse(JSONObject json){
		if(json!=null){
			sdkEvents = new HashMap();
			JSONArray event_array;
			try {
				// A missing type throws JSONException, which is caught below, leaving type null
				// and sdkEvents empty.
				type = json.getString("type");
				event_array = json.optJSONArray("sdk");
				if (event_array != null) {
					int n = event_array.length();
					if (n > 0) {
						for (int i = 0; i < n; i++) {
							JSONObject objJson = event_array.getJSONObject(i);
							EventConfigItem configItem = new EventConfigItem().parse(objJson);
							// A repeated eventName keeps the id from its last occurrence.
							sdkEvents.put(configItem.eventName, configItem.eventId);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
