package com.fendatra.util;

import android.os.Bundle;

/**
 * Hooks called in this order from onCreate or onCreateView. In the activities a content view of 0
 * means none is set. The fragment always inflates the returned id.
 */
public interface SkeletonActivityBase
{
	/**
	 * Returns the content view code
	 * @param savedInstanceState
	 *                        Remember {@link Activity} documentation
	 */
	int getContentView( Bundle savedInstanceState );

	/**
	 * This method is called before the content view is set.
	 * @param savedInstanceState
	 *                        Remember {@link Activity} documentation
	 */
	void preGUI( Bundle savedInstanceState );

	/**
	 * This method is called after the content view is set.
	 * 
	 * @param savedInstanceState
	 *                        Remember {@link Activity} documentation
	 */
	void GUI( Bundle savedInstanceState );

	/**
	 * This method is called in onCreate after the other
	 * defined steps
	 * @param savedInstanceState
	 *                        Remember {@link Activity} documentation
	 */
	void postGUI( Bundle savedInstanceState );
}
