/*
 * Gives sliding-menu activities SkeletonActivity's onCreate order, made final: preGUI, content
 * view unless getContentView returns 0, GUI, postGUI.
 */
package com.fendatra.util;

import android.os.Bundle;

public abstract class SkeletonSlidingMenuActivity extends NormalSlidingMenuActivity implements SkeletonActivityBase
{
	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		preGUI( savedInstanceState );
		final int contentView = getContentView( savedInstanceState );
		if ( contentView != 0 )
			setContentView( contentView );
		GUI( savedInstanceState );
		
		postGUI( savedInstanceState );
	}
}
