/*
 * Single-method callback, so a lambda can implement it; the view argument lets one provider choose
 * per view.
 */
package com.fendatra.util.fonts;

import android.graphics.Typeface;
import android.view.View;

/**
 * Gives the typeface for a view, or null to leave its font alone.
 */
public interface FontProvider {

	public Typeface getTypeface(View v);
}
