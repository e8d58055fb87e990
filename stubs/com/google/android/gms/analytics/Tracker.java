/*
 * Stand-in for Google Analytics' Tracker: send writes the hit, the screen name and the map,
 * with android.util.Log under the tag "Tracker", so that a screen view can be seen.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// A screen name that was never set prints as "screen=null"; the library's send instead
		// merges the tracker's stored fields into the hit and queues it for dispatch.
		Log.i("Tracker", trackingId + " screen=" + screenName + " " + hit);
	}
}
