/*
 * Sets up each test in order: clear the singletons and the AppsFlyer flag, install static mocks so
 * every SDK getter returns the shared mocks, fill in the Adjust tokens and the user, then build a
 * plain Activity. Subclasses call start to run init2 and begin with no recorded calls. The static
 * mocks are closed after each test.
 */
package com.welvaren.sdk.analytics;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welvaren.example.ExampleActivity;
import com.welvaren.sdk.base.login.LoginManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mocks the four SDKs' entry points, clears the library's singletons (Robolectric keeps them from
 * one test class to the next), and gives an Activity of the example app with the example game's Adjust
 * tokens and logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected final AppsFlyerLib appsFlyer = mock(AppsFlyerLib.class);
	protected final AppEventsLogger facebook = mock(AppEventsLogger.class);
	protected final GoogleAnalytics analytics = mock(GoogleAnalytics.class);
	protected MockedStatic<Adjust> adjust;
	protected MockedStatic<AppEventsLogger> appEventsLogger;
	private MockedStatic<AppsFlyerLib> appsFlyerLib;
	private MockedStatic<GoogleAnalytics> googleAnalytics;
	protected Activity activity;

	@Before
	public void setUpSdks() throws Exception {
		// Setting each private instance field to null makes the next getInstance build a fresh
		// object, so no state carries over from an earlier test.
		for (Class<?> c : new Class<?>[] {AnalyticsManager.class, AdjustTracker.class, AppsFlyerTracker.class, LoginManager.class}) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		AppsFlyerTracker.initialized = false;
		appsFlyerLib = mockStatic(AppsFlyerLib.class);
		appsFlyerLib.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);
		adjust = mockStatic(Adjust.class);
		// Adjust reports itself enabled by default; tests switch this stub to false to check the
		// disabled path.
		adjust.when(Adjust::isEnabled).thenReturn(true);
		appEventsLogger = mockStatic(AppEventsLogger.class);
		appEventsLogger.when(() -> AppEventsLogger.newLogger(any())).thenReturn(facebook);
		googleAnalytics = mockStatic(GoogleAnalytics.class);
		googleAnalytics.when(() -> GoogleAnalytics.getInstance(any())).thenReturn(analytics);
		// thenAnswer makes a new Tracker mock on each call, so trackers built for different types
		// are distinct objects.
		when(analytics.newTracker(anyString())).thenAnswer(call -> mock(Tracker.class));
		when(analytics.newTracker(anyInt())).thenAnswer(call -> mock(Tracker.class));

		// Runs after LoginManager was cleared, so the user is set on the fresh instance; it also
		// restores any token a test removed from the shared map.
		ExampleActivity.logIn();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void closeSdks() {
		// Each MockedStatic is bound to its thread and must be closed, or the next test's
		// mockStatic on the same class fails.
		appsFlyerLib.close();
		adjust.close();
		appEventsLogger.close();
		googleAnalytics.close();
	}

	/**
	 * Starts the library as the game does, then forgets what start-up sent.
	 */
	protected void start() {
		AnalyticsManager.getInstance().init2(activity);
		// Without this clearing, the calls init2 makes would be counted by the tests' verify and
		// never checks.
		clearInvocations(appsFlyer, facebook, analytics);
		adjust.clearInvocations();
		appEventsLogger.clearInvocations();
	}
}
