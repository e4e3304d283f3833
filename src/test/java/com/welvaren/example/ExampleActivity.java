/*
 * Plays the part of a game that uses the library. It configures the third-party SDKs itself, sets
 * the Adjust tokens and user through logIn, starts the library with init2, then fires each tracker
 * call once. logIn is static and public so the test base can set up the same tokens and user
 * without running this activity.
 */
package com.welvaren.example;

import android.app.Activity;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.welvaren.net.info.ThirdConfigManager;
import com.welvaren.sdk.analytics.AdjustTracker;
import com.welvaren.sdk.analytics.AnalyticsManager;
import com.welvaren.sdk.analytics.AppsFlyerTracker;
import com.welvaren.sdk.analytics.FacebookTracker;
import com.welvaren.sdk.base.login.LoginManager;

import java.util.Map;

/**
 * The example game: its own SDK setup, a logged-in user, then every call that a game makes.
 */
public class ExampleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The game, not the library, starts Adjust here, with the sandbox environment and verbose
		// logging, before init2 runs.
		AdjustConfig config = new AdjustConfig(this, "exampletoken", AdjustConfig.ENVIRONMENT_SANDBOX);
		config.setLogLevel(LogLevel.VERBOSE);
		Adjust.onCreate(config);
		AppsFlyerLib.getInstance().setDebugLog(true);
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

		// The tokens and the user must be in place before init2 and the track calls below, which
		// read them.
		logIn();

		AnalyticsManager analytics = AnalyticsManager.getInstance();
		analytics.init2(this);
		analytics.trackScreen("Lobby", "UA-12345678-1");
		android.util.Log.i("Example", "AppsFlyer uid: " + analytics.getAppsFlyerUid(this));
		analytics.activateFacebookApp();

		AdjustTracker adjust = AdjustTracker.getInstance();
		adjust.trackOpenGame();
		adjust.trackRegister();
		adjust.trackLogin();
		adjust.trackCreateRole();
		adjust.trackFinishGuide("guide-1");
		adjust.trackPurchase("4.99");
		// An empty amount is accepted by the call but sends no Adjust event, as AdjustTrackerTest
		// expects.
		adjust.trackPurchase("");

		AppsFlyerTracker appsFlyer = AppsFlyerTracker.getInstance();
		appsFlyer.trackLaunch(this);
		appsFlyer.trackRegister(this);
		appsFlyer.trackLogin(this);
		appsFlyer.trackCreateRole(this);
		appsFlyer.trackFinishGuide(this, "guide-1");
		appsFlyer.trackJoinGang(this);
		appsFlyer.trackPurchase(this, "4.99");
		// Sends only when the install age is one of the retention days that AppsFlyerTrackerTest
		// lists.
		appsFlyer.trackRetention(this);

		FacebookTracker facebook = FacebookTracker.getInstance();
		facebook.activate(this);
		facebook.trackRegistration(this);
		facebook.trackCreateRole(this, "Hero");
		facebook.trackLevelAchieved(this, "10");
		facebook.trackTutorialCompletion(this, "guide-1");
		facebook.trackJoinGang(this);
		facebook.trackMarry(this);
		facebook.trackPurchase(this, "4.99");
	}

	/**
	 * What the game sets before init2: its Adjust event tokens and the logged-in user.
	 */
	public static void logIn() {
		// This is the shared static map, so these puts are seen by every later reader, including
		// other tests in the same process.
		Map<String, String> tokens = ThirdConfigManager.getAdjustInfo().map;
		tokens.put("finishGuide", "guide1");
		tokens.put("openGameEvent", "open01");
		tokens.put("purchaseEvent", "pay001");
		tokens.put("registerEvent", "reg001");
		tokens.put("loginEvent", "login1");
		tokens.put("createRoleEvent", "role01");
		LoginManager.getInstance().getUserInfo().suid = "10001";
		LoginManager.getInstance().getUserInfo().isNewUser = "1";
	}
}
