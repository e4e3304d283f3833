package com.welvaren.sdk.analytics;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Receives AppsFlyer attribution and conversion callbacks and is registered when AnalyticsManager
 * starts AppsFlyer. Every callback body is empty, so both results and failures are discarded.
 */
class AppsFlyerConversionHandler implements AppsFlyerConversionListener {
    final AnalyticsManager manager;

    AppsFlyerConversionHandler(AnalyticsManager manager)  {
        this.manager = manager;
    }

	@Override
	public void onAppOpenAttribution(Map<String, String> attributionData) {
	}

	@Override
	public void onAttributionFailure(String errorMessage) {
	}

	@Override
	public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
	}

	@Override
	public void onInstallConversionFailure(String errorMessage) {
	}
}
