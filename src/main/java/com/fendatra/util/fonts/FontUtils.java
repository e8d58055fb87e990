/*
 * Walks a view tree depth-first and sets the typeface the FontProvider returns on each leaf view
 * that is a TextView. A null typeface leaves that view as it was, and ViewGroups themselves are
 * never given a font.
 */
package com.fendatra.util.fonts;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

	public static void fix(View container, FontProvider provider) {
		applyFonts(container, provider);
	}

	private static void applyFonts(View v,FontProvider provider) {
		if (v == null) return;
		if (v instanceof ViewGroup) {
			// The cast selects the ViewGroup overload at compile time; without it this call would
			// resolve to this same method and recurse forever.
			applyFonts((ViewGroup)v,provider);
		} else {
			Typeface tf = provider.getTypeface(v);
			// Every TextView, Button and EditText included; the provider decides by class.
			if (v instanceof TextView) {
				if (tf != null) ((TextView)v).setTypeface(tf);
			}
		}
	}
	private static void applyFonts(ViewGroup viewGroup,FontProvider provider) 
	{
		for(int i = 0; i < viewGroup.getChildCount(); i++) 
		{
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) 
			{	// Recursively attach font
				applyFonts((ViewGroup) v,provider);
			} else {
				applyFonts(v, provider);
			}
		}
	}
}
