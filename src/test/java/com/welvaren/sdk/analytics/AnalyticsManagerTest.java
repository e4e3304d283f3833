/*
 * Checks AnalyticsManager over the mocked SDKs. init2 must start AppsFlyer, Google Analytics,
 * Facebook and Adjust and load the per-SDK event config. trackScreen must reuse one tracker per
 * type, and the AppsFlyer uid and Facebook activation must pass through to the SDKs.
 */
package com.welvaren.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.mockito.InOrder;

public class AnalyticsManagerTest extends SdkTestBase {
	@Test
	public void init2StartsEachSdkFromTheManifestAndTheEventConfig() throws Exception {
		AnalyticsManager manager = AnalyticsManager.getInstance();
		manager.init2(activity);

		// The key and the tracker id are the example app's values; init2 is also expected to set
		// the static AppsFlyerTracker.initialized flag.
		verify(appsFlyer).init(eq("exampleAppsFlyerKey"), any(AppsFlyerConversionHandler.class), eq(activity.getApplication()));
		verify(appsFlyer).startTracking(activity.getApplication());
		assertTrue(AppsFlyerTracker.initialized);
		verify(analytics).newTracker("UA-12345678-1");
		Tracker tracker = manager.trackers.get(TrackerType.APP_TRACKER);
		verify(tracker).setScreenName(activity.getLocalClassName());
		verify(tracker).send(any());
		appEventsLogger.verify(() -> AppEventsLogger.activateApp(activity));
		assertEquals("USD", manager.getCurrency());
		// eventConfigs is private, so reflection reads it; its keys are expected to be exactly
		// appsflyer and facebook.
		Field eventConfigs = AnalyticsManager.class.getDeclaredField("eventConfigs");
		eventConfigs.setAccessible(true);
		assertEquals(Set.of("appsflyer", "facebook"), ((Map<?, ?>) eventConfigs.get(manager)).keySet());
		// Adjust was started with the game's tokens.
		AdjustTracker.getInstance().trackOpenGame();
		adjust.verify(() -> Adjust.trackEvent(any()));
	}

	@Test
	public void trackScreenKeepsOneTrackerPerType() {
		AnalyticsManager manager = AnalyticsManager.getInstance();
		manager.trackScreen("Lobby", "UA-1");
		manager.trackScreen("Shop", "UA-1");

		// Two screens but only one newTracker call: the tracker made for APP_TRACKER is kept in
		// trackers and reused, and each screen name is set before its hit is sent.
		verify(analytics).newTracker(anyString());
		Tracker tracker = manager.trackers.get(TrackerType.APP_TRACKER);
		InOrder hits = inOrder(tracker);
		hits.verify(tracker).setScreenName("Lobby");
		hits.verify(tracker).send(any());
		hits.verify(tracker).setScreenName("Shop");
		hits.verify(tracker).send(any());
		// The mocked newTracker returns a fresh mock on each call, so a different object shows
		// that GLOBAL_TRACKER got its own tracker, made from the int argument rather than the id.
		assertNotSame(tracker, manager.getTracker(TrackerType.GLOBAL_TRACKER, "UA-1", 7));
		verify(analytics).newTracker(7);
	}

	@Test
	public void getAppsFlyerUidAsksAppsFlyer() {
		when(appsFlyer.getAppsFlyerUID(activity)).thenReturn("uid-1");
		assertEquals("uid-1", AnalyticsManager.getInstance().getAppsFlyerUid(activity));
	}

	@Test
	public void activateFacebookAppActivatesOnceStarted() {
		AnalyticsManager.getInstance().activateFacebookApp();
		appEventsLogger.verify(() -> AppEventsLogger.activateApp(any()), never());
		start();
		AnalyticsManager.getInstance().activateFacebookApp();
		appEventsLogger.verify(() -> AppEventsLogger.activateApp(activity));
	}
}
