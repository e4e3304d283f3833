/*
 * Checks AppsFlyerTracker through the event names and values captured from the mocked
 * AppsFlyerLib. Each game event must be sent once after start-up and none before. Create role must
 * go out at most once per suid. Retention events must fire only at certain install ages, and
 * FacebookTracker.activate must match them.
 */
package com.welvaren.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.welvaren.sdk.base.login.LoginManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class AppsFlyerTrackerTest extends SdkTestBase {
	private List<String> sent() {
		// atLeast(0) lets the verify capture every trackEvent call without requiring any, so an
		// empty list means nothing was sent.
		ArgumentCaptor<String> names = ArgumentCaptor.forClass(String.class);
		verify(appsFlyer, atLeast(0)).trackEvent(any(), names.capture(), any());
		return names.getAllValues();
	}

	private void trackEachGameEvent() {
		AppsFlyerTracker tracker = AppsFlyerTracker.getInstance();
		tracker.trackFinishGuide(activity, "guide-1");
		tracker.trackLaunch(activity);
		tracker.trackPurchase(activity, "4.99");
		tracker.trackRegister(activity);
		tracker.trackLogin(activity);
		tracker.trackCreateRole(activity);
		tracker.trackJoinGang(activity);
	}

	@Test
	public void tracksEachGameEventWithItsValues() {
		start();
		trackEachGameEvent();

		assertEquals(List.of("Finish guide", "Launch", "af_purchase", "Register", "Login", "Create role", "Join Gangs"), sent());
		verify(appsFlyer).trackEvent(activity, "Finish guide", Map.<String, Object>of("af_tutorial_content", "guide-1"));
		verify(appsFlyer).trackEvent(activity, "af_purchase", Map.<String, Object>of("af_revenue", "4.99", "af_currency", "USD"));
	}

	@Test
	public void sendsNothingBeforeAppsFlyerStarts() {
		trackEachGameEvent();
		// No call reached AppsFlyer because init2 has not run yet.
		verifyNoInteractions(appsFlyer);

		// The account's Create role was not used up while AppsFlyer was not running.
		start();
		AppsFlyerTracker.getInstance().trackCreateRole(activity);
		assertEquals(List.of("Create role"), sent());
	}

	@Test
	public void createRoleIsSentOncePerSuidAndNeverWithoutOne() {
		start();
		AppsFlyerTracker tracker = AppsFlyerTracker.getInstance();
		LoginManager.UserInfo user = LoginManager.getInstance().getUserInfo();
		// With suid 10001 from logIn, the second call sends nothing. Switching to 10002 allows one
		// more send even though isNewUser is 0, and a null suid sends none.
		tracker.trackCreateRole(activity);
		tracker.trackCreateRole(activity);
		user.suid = "10002";
		user.isNewUser = "0";
		tracker.trackCreateRole(activity);
		tracker.trackCreateRole(activity);
		user.suid = null;
		tracker.trackCreateRole(activity);

		assertEquals(List.of("Create role", "Create role"), sent());
	}

	@Test
	public void retentionIsSentOnDays1_3_5_7_14And30OnlyByAppsFlyerAndFacebook() {
		start();
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		for (int day = 0; day <= 31; day++) {
			// Places the install day whole days plus an hour ago. For example, day 3 is 3 ×
			// 86,400,000 + 3,600,000 = 262,800,000 ms back, so each age sits inside its day rather
			// than on a boundary.
			info.firstInstallTime = System.currentTimeMillis() - day * 86_400_000L - 3_600_000L;
			AppsFlyerTracker.getInstance().trackRetention(activity);
			// activate is where FacebookTracker sends its retention event, so both SDKs are
			// checked for the same day.
			FacebookTracker.getInstance().activate(activity);

			int sends = Set.of(1, 3, 5, 7, 14, 30).contains(day) ? 1 : 0;
			String event = "retention_" + day;
			verify(appsFlyer, times(sends)).trackEvent(any(), any(), any());
			verify(appsFlyer, times(sends)).trackEvent(activity, event, Map.<String, Object>of(event, "1"));
			verify(facebook, times(sends)).logEvent(anyString());
			verify(facebook, times(sends)).logEvent(event);
			// Clearing after each day makes times(sends) count only that day's calls.
			clearInvocations(appsFlyer, facebook);
		}
	}
}
