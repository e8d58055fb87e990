/*
 * Supplies animation durations in milliseconds, from 100 (fastest) to 500 (slowest), with 300 as
 * the overridable default; fadeIn does nothing unless a subclass overrides it.
 */
package com.fendatra.space;

import android.view.View;

import com.fendatra.util.SkeletonActivity;

public abstract class AnimationActivity extends SkeletonActivity {

	public static final int DURATION_SLOWER = 500;

	public static final int DURATION_SLOW = 400;

	public static final int DURATION_NORMAL = 300;

	public static final int DURATION_FAST = 200;

	public static final int DURATION_FASTER = 100;

	protected int getDefaultAnimationDuration() {
		return DURATION_NORMAL;
	}

	// No animation by default; subclasses may override.
	public void fadeIn(final View view) {
	}

}
