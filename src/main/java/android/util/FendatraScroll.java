/*
 * Extends ScrollView so that vertical over-scroll may reach 200 density-independent pixels, scaled
 * by screen density when the view is built. overScrollBy replaces the framework's maxOverScrollY
 * with that scaled limit on every call.
 */
package android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.ScrollView;

public class FendatraScroll extends ScrollView {
	private int mMaxYOverscrollDistance;
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 200;

	public FendatraScroll(Context context) {
		super(context);
		init();
	}

	public FendatraScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FendatraScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		float density = metrics.density;

		// The float-to-int cast drops the fraction: density 2.0 gives 400 and density 0.75 gives
		// 150.
		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// On API levels before 9 the override answers true and never reaches super.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			return true;
		else
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX,
					mMaxYOverscrollDistance, isTouchEvent);
	}
}
