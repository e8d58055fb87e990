package com.fendatra.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fendatra.util.fonts.FontProvider;
import com.fendatra.util.fonts.FontUtils;
import com.fendatra.util.logging.L;
import com.fendatra.util.logging.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An normal template activity that has a sliding menu and that already has the
 * "{@link #mContext}" field filled as well as having an "{@link #inflate(int)}"
 * usable method.<br>
 * Also, after calling "{@link #setContentView(int)}" or
 * "{@link #setContentView(View)}", the "{@link #mView}" field will hold the
 * content view and you can access it later calling "{@link #getView()}".<br>
 * This class does not inflate any content view to you
 * 
 * @see SlidingFragmentActivity
 * @see NormalActivity
 */
public class NormalSlidingMenuActivity extends SlidingFragmentActivity
{
	/**
	 * The current loading dialog. It is only read or written inside runnables posted to
	 * dialogHandler, so it is only touched on the main thread.
	 */
	private Dialog dialog;
	private Handler dialogHandler;
	
	/**
	 * The context for this activity
	 */
	protected Context mContext;
	/**
	 * The content view for this activity. Initialized upon calling
	 * {@link #setContentView(int)} or {@link #setContentView(View)}
	 */
	View mView;
	
	
	/**
	 * mContext and dialogHandler are set only here, so the show and dismiss helpers throw
	 * NullPointerException if called before onCreate. notifyCreate is paired with notifyDestroy in
	 * onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		((FendatraApplication)getApplication()).notifyCreate();
		
		mContext = this;
		// Created on the main thread, so this handler runs its posts there. The toast and dialog
		// helpers can be called from any thread and take effect on a later pass of the main loop.
		dialogHandler = new Handler();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		((FendatraApplication)getApplication()).notifyResume();
	}
	
	/**
	 * Paired with notifyResume in onResume. This keeps the application's visible-activity count
	 * balanced.
	 */
	@Override
	protected void onPause()
	{
		((FendatraApplication)getApplication()).notifyPause();
		super.onPause();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Has an effect only while the configuration orientation is defined. While it is
	 * ORIENTATION_UNDEFINED the requested orientation is left alone.
	 */
	protected void lockOrientation()
	{
		// Para as rotacoes forçadas
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}
	
	/**
	 * Uses the same condition as lockOrientation, so it only undoes a lock made under the same
	 * configuration.
	 */
	protected void unlockOrientation()
	{
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	public void hideSoftKeyboard()
	{
		// With no focused view there is no window token to hide the keyboard from, so the call is
		// a no-op.
		if (getCurrentFocus() != null)
		{
			InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	/**
	 * v must be non-null. Focus is requested first because the keyboard is shown for the focused
	 * view.
	 */
	public void showSoftKeyboard(View v)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		v.requestFocus();
		imm.showSoftInput(v, 0);
	}
	
	
	/**
	 * This method prepares the inflater to not bring any parent and returns the newly inflate view. If the content has
	 * at its first level more than one component, please use {@link LayoutInflater#inflate(int, android.view.ViewGroup)}
	 * to let the content have a parent.
	 * 
	 * @param resource
	 *        The layout resource ID
	 * @return the content view
	 */
	public final View inflate(int resource)
	{
		// With a null root, the layout_* attributes of the XML root are dropped. Views that need
		// them must be inflated with a parent.
		View view = getLayoutInflater().inflate(resource, null);
		// Any font failure is swallowed, and the view is returned with its default fonts.
		try
		{
			FontUtils.fix(view, getFendatraFontProvider());
		}
		catch (Exception e)
		{
		}
		return view;
	}
	
	@Override
	public LayoutInflater getLayoutInflater()
	{
		return super.getLayoutInflater();
	}
	
	public void showMessageShort(final String message)
	{
		showMessage(message, Toast.LENGTH_SHORT);
	}
	
	public void showMessageLong(final String message)
	{
		showMessage(message, Toast.LENGTH_LONG);
	}
	
	private void showMessage(final String message, final int length)
	{
		dialogHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(NormalSlidingMenuActivity.this, message, length).show();
			}
		});
	}
	
	public void showMessageDialog(final String title, final String message,
			final DialogInterface.OnDismissListener termination)
	{
		// Each call builds a new dialog that is not stored in the dialog field, so
		// dismissLoadingDialog never closes it. The OK button dismisses it, which fires
		// termination when one was given.
		dialogHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				dialog.setTitle(title);
				dialog.setMessage(message);
				if (termination != null)
					dialog.setOnDismissListener(termination);
				dialog.setButton(Dialog.BUTTON_NEUTRAL, getString(android.R.string.ok),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		});
	}
	
	public void showLoadingDialog(final String title, final String message)
	{
		dialogHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Only one loading dialog is tracked. The previous one is dismissed before it is
				// replaced, unless the activity is finishing.
				if ((dialog != null) && (!isFinishing()))
					dialog.dismiss();
				dialog = ProgressDialog.show(NormalSlidingMenuActivity.this, title, message, true);
				dialog.show();
			}
		});
	}
	
	public void dismissLoadingDialog()
	{
		dialogHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The field is not cleared, so repeated calls dismiss the same dialog again.
				if ((dialog != null) && (!isFinishing()))
					dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// The loading dialog's window goes with the activity.
		if (dialog != null)
			dialog.dismiss();
		((FendatraApplication)getApplication()).notifyDestroy();
		super.onDestroy();
	}
	
	public FontProvider getFendatraFontProvider()
	{
		return ((FendatraApplication)getApplication()).getFontProvider();
	}
	
	/**
	 * Sets the layout resource to be used as the content view. This method calls {@link #inflate(int)} to inflate the
	 * content view and then sets the inflated view as the content view.
	 * 
	 * @param layoutResID
	 *        The resource identifier of the layout to inflate
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		// mView is set before it is attached. getView returns null until one of the setContentView
		// methods runs.
		mView = inflate(layoutResID);
		super.setContentView(mView);
	}
	
	/**
	 * Sets the content view to the one provided. This method first calls {@link FontUtils#fix(View, FontProvider)}
	 * on the given view.
	 */
	@Override
	public void setContentView(View content)
	{
		// Fonts are fixed before the view is attached. Failures are ignored, and the view is still
		// set.
		try
		{
			FontUtils.fix(content, getFendatraFontProvider());
		}
		catch (Exception e)
		{
		}
		mView = content;
		super.setContentView(mView);
	}
	
	/**
	 * Returns the real content view for this activity.
	 * 
	 * @return the content view
	 */
	protected final View getView()
	{
		return mView;
	}
	
	
	/**
	 * Returns the verbose logger
	 * 
	 * @return the logger
	 */
	private Logger getVerboseLogger()
	{
		return L.v();
	}
	
	/**
	 * Returns the error logger
	 * 
	 * @return the logger
	 */
	private Logger getErrorLogger()
	{
		return L.e();
	}
	
	/**
	 * Returns the debug logger
	 * 
	 * @return the logger
	 */
	private Logger getDebugLogger()
	{
		return L.d();
	}
	
	/**
	 * Returns the info logger
	 * 
	 * @return the logger
	 */
	private Logger getInfoLogger()
	{
		return L.i();
	}
	
	
	/**
	 * Each v, e, d and i overload forwards its arguments unchanged to the verbose, error, debug or
	 * info logger, fetched anew on every call.
	 */
	public void v(String s)
	{
		getVerboseLogger().log(s);
	}
	
	public void v(boolean b)
	{
		getVerboseLogger().log(b);
	}
	
	public void v(char c)
	{
		getVerboseLogger().log(c);
	}
	
	public void v(char[] s)
	{
		getVerboseLogger().log(s);
	}
	
	public void v(double d)
	{
		getVerboseLogger().log(d);
	}
	
	public void v(float f)
	{
		getVerboseLogger().log(f);
	}
	
	public void v(int i)
	{
		getVerboseLogger().log(i);
	}
	
	public void v(long l)
	{
		getVerboseLogger().log(l);
	}
	
	public void v(Object obj)
	{
		getVerboseLogger().log(obj);
	}
	
	public void v(char[] str, int offset, int count)
	{
		getVerboseLogger().log(str, offset, count);
	}
	
	public void v(String url, List<NameValuePair> params)
	{
		getVerboseLogger().log(url, params);
	}
	
	public void e(String s)
	{
		getErrorLogger().log(s);
	}
	
	public void e(boolean b)
	{
		getErrorLogger().log(b);
	}
	
	public void e(char c)
	{
		getErrorLogger().log(c);
	}
	
	public void e(char[] s)
	{
		getErrorLogger().log(s);
	}
	
	public void e(double d)
	{
		getErrorLogger().log(d);
	}
	
	public void e(float f)
	{
		getErrorLogger().log(f);
	}
	
	public void e(int i)
	{
		getErrorLogger().log(i);
	}
	
	public void e(long l)
	{
		getErrorLogger().log(l);
	}
	
	public void e(Object obj)
	{
		getErrorLogger().log(obj);
	}
	
	public void e(char[] str, int offset, int count)
	{
		getErrorLogger().log(str, offset, count);
	}
	
	public void e(String url, List<NameValuePair> params)
	{
		getErrorLogger().log(url, params);
	}
	
	public void d(String s)
	{
		getDebugLogger().log(s);
	}
	
	public void d(boolean b)
	{
		getDebugLogger().log(b);
	}
	
	public void d(char c)
	{
		getDebugLogger().log(c);
	}
	
	public void d(char[] s)
	{
		getDebugLogger().log(s);
	}
	
	public void d(double d)
	{
		getDebugLogger().log(d);
	}
	
	public void d(float f)
	{
		getDebugLogger().log(f);
	}
	
	public void d(int i)
	{
		getDebugLogger().log(i);
	}
	
	public void d(long l)
	{
		getDebugLogger().log(l);
	}
	
	public void d(Object obj)
	{
		getDebugLogger().log(obj);
	}
	
	public void d(char[] str, int offset, int count)
	{
		getDebugLogger().log(str, offset, count);
	}
	
	public void d(String url, List<NameValuePair> params)
	{
		getDebugLogger().log(url, params);
	}
	
	public void i(String s)
	{
		getInfoLogger().log(s);
	}
	
	public void i(boolean b)
	{
		getInfoLogger().log(b);
	}
	
	public void i(char c)
	{
		getInfoLogger().log(c);
	}
	
	public void i(char[] s)
	{
		getInfoLogger().log(s);
	}
	
	public void i(double d)
	{
		getInfoLogger().log(d);
	}
	
	public void i(float f)
	{
		getInfoLogger().log(f);
	}
	
	public void i(int i)
	{
		getInfoLogger().log(i);
	}
	
	public void i(long l)
	{
		getInfoLogger().log(l);
	}
	
	public void i(Object obj)
	{
		getInfoLogger().log(obj);
	}
	
	public void i(char[] str, int offset, int count)
	{
		getInfoLogger().log(str, offset, count);
	}
	
	public void i(String url, List<NameValuePair> params)
	{
		getInfoLogger().log(url, params);
	}
}
