/*
 * Checks FacebookTracker against the mocked AppEventsLogger: which events are logged with
 * parameters and which without, the values they carry, and that purchases use the currency set at
 * start-up.
 */
package com.welvaren.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class FacebookTrackerTest extends SdkTestBase {
	@Test
	public void logsEachGameEventWithItsValues() {
		start();
		FacebookTracker tracker = FacebookTracker.getInstance();
		tracker.activate(activity);
		tracker.trackLevelAchieved(activity, "10");
		tracker.trackRegistration(activity);
		tracker.trackCreateRole(activity, "Hero");
		tracker.trackJoinGang(activity);
		tracker.trackMarry(activity);
		tracker.trackTutorialCompletion(activity, null);
		tracker.trackPurchase(activity, "0.99");

		appEventsLogger.verify(() -> AppEventsLogger.activateApp(activity));
		verify(facebook).logEvent("fb_mobile_complete_registration");
		ArgumentCaptor<String> names = ArgumentCaptor.forClass(String.class);
		ArgumentCaptor<Bundle> params = ArgumentCaptor.forClass(Bundle.class);
		// Registration is logged by name only. The five other events carry a Bundle, captured in
		// call order, so index 0 is the level and index 4 the tutorial.
		verify(facebook, times(5)).logEvent(names.capture(), params.capture());
		assertEquals(List.of("fb_mobile_level_achieved", "Create role", "Join Gangs", "Marry", "fb_mobile_tutorial_completion"), names.getAllValues());
		assertEquals("10", params.getAllValues().get(0).getString("fb_level"));
		assertEquals("Hero", params.getAllValues().get(1).getString("Create role"));
		// A null content id is sent as an empty string rather than left out.
		assertEquals("", params.getAllValues().get(4).getString("fb_content_id"));
		// The amount text 0.99 becomes BigDecimal 0.99, paired with the USD currency set at
		// start-up.
		verify(facebook).logPurchase(eq(new BigDecimal("0.99")), eq(Currency.getInstance("USD")), any(Bundle.class));
	}

	@Test
	public void purchaseWithACurrencyThatIsNotIso4217IsDropped() {
		// Before start-up the currency is still the empty default.
		FacebookTracker.getInstance().trackPurchase(activity, "0.99");
		// An empty string is not an ISO 4217 code, so the purchase is not logged, and the call
		// returns without throwing.
		verify(facebook, never()).logPurchase(any(), any(), any());
	}
}
