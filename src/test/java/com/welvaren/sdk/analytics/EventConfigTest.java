/*
 * Parses event config JSON. A group maps each eventName to its eventId, and a later duplicate
 * overwrites an earlier one, so login ends at L2. A group with no type keeps no events, and an
 * item missing eventId gets an empty string.
 */
package com.welvaren.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class EventConfigTest {
	@Test
	public void parseMapsEachEventNameToItsLastId() throws JSONException {
		EventConfigGroup group = new EventConfigGroup().parse(new JSONObject("{\"type\":\"appsflyer\",\"sdk\":["
				+ "{\"eventName\":\"login\",\"eventId\":\"L1\"},{\"eventName\":\"pay\",\"eventId\":\"P1\"},"
				+ "{\"eventName\":\"login\",\"eventId\":\"L2\"}]}"));
		assertEquals("appsflyer", group.type);
		assertEquals(Map.of("login", "L2", "pay", "P1"), group.sdkEvents);
	}

	@Test
	public void aGroupWithoutTypeKeepsNoEventsAndAMissingItemKeyIsEmpty() throws JSONException {
		EventConfigGroup group = new EventConfigGroup().parse(new JSONObject("{\"sdk\":[{\"eventName\":\"login\"}]}"));
		assertNull(group.type);
		assertTrue(group.sdkEvents.isEmpty());
		// Parsed on its own, the same item still keeps its name; only the missing eventId defaults
		// to empty.
		EventConfigItem item = new EventConfigItem().parse(new JSONObject("{\"eventName\":\"login\"}"));
		assertEquals("login", item.eventName);
		assertEquals("", item.eventId);
	}
}
