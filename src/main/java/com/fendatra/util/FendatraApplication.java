/*
 * Holds state shared by the whole app: a tracker built on first use, the font provider, and two
 * activity counters. NormalSlidingMenuActivity moves these counters from its create/destroy and
 * resume/pause callbacks. isForeground and isBackground read the counters.
 */
package com.fendatra.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fendatra.util.fonts.FontProvider;
import com.fendatra.util.fonts.ResourcesFontProvider;

public class FendatraApplication extends Application
{
	/**
	 * Stays null until getDefaultTracker first runs, then the same tracker is reused.
	 */
	private Tracker mTracker;
	/**
	 * Activities created and not yet destroyed; each notifyCreate needs a matching notifyDestroy.
	 */
	private int mRunningActivities = 0;
	/**
	 * Activities resumed and not yet paused.
	 */
	private int mShowingActivities = 0;
	
	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker()
	{
		// The method is synchronized so that two threads cannot each build a tracker.
		if (mTracker == null)
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker("UA-00000000-0");
		}
		return mTracker;
	}
	
	public FontProvider getFontProvider()
	{
		return ResourcesFontProvider.getInstance(this);
	}
	
	
	public void notifyDestroy()
	{
		mRunningActivities--;
	}
	
	public void notifyCreate()
	{
		mRunningActivities++;
	}
	
	public int openActivities()
	{
		return mRunningActivities;
	}
	
	public void notifyResume()
	{
		mShowingActivities++;
	}
	
	public void notifyPause()
	{
		mShowingActivities--;
	}
	
	public boolean isForeground()
	{
		return mShowingActivities > 0;
	}
	
	public boolean isBackground()
	{
		// With one activity created and paused (1, 0), this returns true; with none created, it
		// returns false.
		return mRunningActivities > 0 && mShowingActivities == 0;
	}
}
