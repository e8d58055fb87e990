/*
 * Runs the same preGUI, content view, GUI, postGUI steps as the skeleton activities, but inside
 * onCreateView. It inflates the layout, applies fonts, and returns the view for the fragment
 * manager to attach. mView and mContext are only filled there, so findViewById and subclass code
 * that uses them need onCreateView to have run. Keyboard helpers and per-level log forwarders work
 * like NormalSlidingMenuActivity's.
 */
package com.fendatra.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.fendatra.util.fonts.FontProvider;
import com.fendatra.util.fonts.FontUtils;
import com.fendatra.util.logging.L;
import com.fendatra.util.logging.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class SkeletonFragment extends Fragment implements SkeletonActivityBase
{
	/**
	 * The context for this fragment
	 */
	protected Context mContext;
	/**
	 * The content view for this fragment. Initialized upon
	 * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} and it is the one returned by this method
	 */
	private View mView;

    /**
     * There is no 0 check on getContentView here, so it must return a real layout id.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// mContext is null until this runs.
		mContext = getActivity();
		preGUI(savedInstanceState);
		// Do not attach
		mView = inflater.inflate(getContentView(savedInstanceState), container, false);
		// A failed font fix is ignored, and the view keeps the fonts from its layout.
		try
		{
			FontUtils.fix(mView, getFendatraFontProvider());
		}
		catch (Exception e)
		{
		}
    	// GUI and postGUI can already use findViewById, because mView is set.
    	GUI(savedInstanceState);		
		postGUI(savedInstanceState);
		
		return mView;
    }

	/**
	 * Same as {@link Activity#findViewById(int)}, but uses uses the content
	 * view
	 * 
	 * @param id
	 *        The view id
	 * @return the view
	 */
	protected final View findViewById(int id)
	{
		// Throws NullPointerException if called before onCreateView has set mView.
		return mView.findViewById(id);
	}
	
	/**
	 * getActivity() must be non-null, so this works only while the fragment is attached.
	 */
	protected FontProvider getFendatraFontProvider()
	{
		return ((FendatraApplication)getActivity().getApplication()).getFontProvider();
	}

	public void hideSoftKeyboard()
	{
		// Does nothing while detached.
		if ( getActivity() == null )
			return;
		View focused = getActivity().getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if ( focused == null )
			return;
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
		inputManager.hideSoftInputFromWindow( focused.getWindowToken( ), 0 );
	}
	
	public void showSoftKeyboard(View v)
	{
		if ( getActivity() == null )
			return;
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus comes first because showSoftInput acts on the focused view.
		v.requestFocus();
		imm.showSoftInput(v, 0);
	}
	
	/**
	 * Returns the verbose logger
	 * 
	 * @return the logger
	 */
	private Logger getVerboseLogger()
	{
		// Fetches L's verbose logger on every call; nothing is cached here.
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
	 * Each v overload passes its arguments unchanged to the verbose logger's matching log method.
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
	
	/**
	 * The e overloads go the same way to the error logger.
	 */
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
	
	/**
	 * The d overloads go to the debug logger.
	 */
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
	
	/**
	 * The i overloads go to the info logger.
	 */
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
