/*
 * Checks AdjustTracker against the mocked Adjust entry points. Each game event must be built with
 * the token that logIn put in the map, and nothing may reach Adjust.trackEvent when Adjust is
 * disabled, a token is missing or an amount is empty.
 */
package com.welvaren.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.welvaren.net.info.ThirdConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedConstruction;

public class AdjustTrackerTest extends SdkTestBase {
	private final List<String> tokens = new ArrayList<>();
	private MockedConstruction<AdjustEvent> events;

	@Before
	public void recordEvents() {
		// Every AdjustEvent built during a test is replaced by a mock, and its first constructor
		// argument, the token, is appended in order; closing this after each test lets normal
		// construction resume.
		events = mockConstruction(AdjustEvent.class, (event, call) -> tokens.add((String) call.arguments().get(0)));
	}

	@After
	public void closeEvents() {
		events.close();
	}

	@Test
	public void tracksEachGameEventWithItsToken() {
		start();
		AdjustTracker tracker = AdjustTracker.getInstance();
		tracker.trackFinishGuide("guide-1");
		tracker.trackOpenGame();
		tracker.trackPurchase("4.99");
		tracker.trackRegister();
		tracker.trackLogin();
		tracker.trackCreateRole();

		assertEquals(List.of("guide1", "open01", "pay001", "reg001", "login1", "role01"), tokens);
		adjust.verify(() -> Adjust.trackEvent(any()), times(6));
		// Construction order matches call order, so index 0 is the guide event and index 2 the
		// purchase, whose amount text 4.99 becomes a revenue of 4.99 in USD.
		verify(events.constructed().get(0)).addCallbackParameter("contentid", "guide-1");
		verify(events.constructed().get(2)).setRevenue(4.99, "USD");
	}

	@Test
	public void sendsNothingWhenDisabledOrWithAnEmptyTokenOrAmount() {
		start();
		AdjustTracker tracker = AdjustTracker.getInstance();
		adjust.when(Adjust::isEnabled).thenReturn(false);
		tracker.trackLogin();
		adjust.when(Adjust::isEnabled).thenReturn(true);
		ThirdConfigManager.getAdjustInfo().map.remove("registerEvent");
		tracker.trackRegister();
		tracker.trackPurchase("");

		adjust.verify(() -> Adjust.trackEvent(any()), never());
	}
}
