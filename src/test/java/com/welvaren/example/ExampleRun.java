package com.welvaren.example;

import android.Manifest;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example game once and gives the SDKs' own threads time to log. Not a test: the README
 * runs it by name with -Drobolectric.logging=stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws InterruptedException {
		// What the device does for the app: grant INTERNET at install, and let GAv4 log.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		ShadowLog.setLoggable("GAv4", Log.VERBOSE);
		Robolectric.buildActivity(ExampleActivity.class).setup();
		Thread.sleep(2000);
	}
}
