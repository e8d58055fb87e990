/*
 * Fixes the order of onCreate for subclasses: preGUI, then the content view, then GUI, then
 * postGUI. It also sends screen-view hits through the application's shared tracker.
 */
package com.fendatra.util;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class SkeletonActivity extends NormalActivity implements SkeletonActivityBase
{
	/**
	 * Final, so subclasses cannot change the step order.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		preGUI(savedInstanceState);
		final int contentView = getContentView(savedInstanceState);
		// A value of 0 skips setContentView.
		if (contentView != 0)
			setContentView(contentView);
		GUI(savedInstanceState);
		
		postGUI(savedInstanceState);
	}
	
	
	/**
	 * Tracks this page with Google Analytics
	 * 
	 * @param title
	 *        The page title
	 */
	public void trackPage(String title)
	{
		// Throws ClassCastException unless the app's Application class is FendatraApplication.
		FendatraApplication application = (FendatraApplication)getApplication();
		Tracker tracker = application.getDefaultTracker();
		tracker.setScreenName(title);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
