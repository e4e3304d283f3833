package com.welvaren.sdk.analytics;

/**
 * Key for AnalyticsManager's tracker cache. Only GLOBAL_TRACKER is built from the numeric id.
 */
public enum TrackerType {  
    APP_TRACKER, // Tracker used only in this app.  
    GLOBAL_TRACKER, // Tracker created from a global tracker id.  
    ECOMMERCE_TRACKER, // Tracker for ecommerce transactions.  
}
