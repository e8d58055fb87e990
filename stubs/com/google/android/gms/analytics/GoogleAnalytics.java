/*
 * Stand-in for Google Analytics' GoogleAnalytics, a tracking service that no registry serves.
 * Hands out Trackers that write their hits to the log; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		// Each call makes a new object, unlike Google Analytics, whose getInstance hands back one
		// shared instance.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
