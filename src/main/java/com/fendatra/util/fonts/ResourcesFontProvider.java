/*
 * Loads up to three typefaces from assets, with each asset named by a string resource, and hands
 * them out by the exact class of a view. The single instance is created by the first getInstance
 * call and keeps the fonts read through that first Context; contexts passed later are ignored.
 */
package com.fendatra.util.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import fendatra.android.space.R;

public class ResourcesFontProvider implements FontProvider {

	private static ResourcesFontProvider instance;
	
	private Typeface editTextFont; 
	private Typeface buttonFont; 
	private Typeface textViewFont; 
	
	public static ResourcesFontProvider getInstance(Context ctx) {
		if (instance == null) {
			instance = new ResourcesFontProvider(ctx);
		}
		return instance;
	}
	

	private ResourcesFontProvider(Context ctx) 
	{
		// Each font loads in its own try, so a missing resource or asset leaves only that field
		// null, and getTypeface then returns null for that kind of view.
		try {
			this.editTextFont = Typeface.createFromAsset(ctx.getAssets(), ctx.getString(R.string.fendatra_font_edittext));
		} catch (Exception e) {
			// No font for EditText
		}
		

		try {
			this.buttonFont = Typeface.createFromAsset(ctx.getAssets(), ctx.getString(R.string.fendatra_font_button));
		} catch (Exception e) {
			// No font for Button
		}
		
		try {
			this.textViewFont = Typeface.createFromAsset(ctx.getAssets(), ctx.getString(R.string.fendatra_font_textview));
		} catch (Exception e) {
			// No font for TextView
		}
		
	}
	
	@Override
	public Typeface getTypeface(View v) {
		// This compares exact classes, not instanceof. A Button gets buttonFont even though it is
		// also a TextView, and any subclass of these three classes gets null.
		if (v.getClass() == Button.class) 
			return this.buttonFont;
		if (v.getClass() == EditText.class) 
			return this.editTextFont;
		if (v.getClass() == TextView.class) 
			return this.textViewFont;
		return null;
	}

}
