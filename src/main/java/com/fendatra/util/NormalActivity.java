/*
 * Gives activities extending it a common base. onCreate must run first, because it sets mContext
 * and the Handler that the toast and dialog methods post to; those methods can therefore be called
 * from background threads and take effect in call order. Layouts get one font pass whether they
 * are set by resource ID or as a view, and the result is kept for getView. Logging shortcuts
 * choose a level logger and forward their argument unchanged.
 */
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
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fendatra.util.fonts.FontProvider;
import com.fendatra.util.fonts.FontUtils;
import com.fendatra.util.logging.L;
import com.fendatra.util.logging.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base activity. It reports lifecycle events to FendatraApplication, applies fonts to content views,
 * posts toasts and dialogs through a main-thread Handler, and forwards logging shortcuts to L.
 */
public abstract class NormalActivity extends FragmentActivity {

	/**
	 * Created in onCreate on the activity's main thread, so runnables posted from any thread run
	 * there; a call before onCreate finds it null.
	 */
	private Handler dialogHandler;

	/**
	 * Set to this in onCreate and null before that; the message dialog builds its AlertDialog with
	 * it.
	 */
	protected Context mContext;

	/**
	 * Holds the view passed through either setContentView overload, for getView; null until
	 * content is set.
	 */
	View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FendatraApplication) getApplication()).notifyCreate();
		mContext = this;
		dialogHandler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((FendatraApplication) getApplication()).notifyResume();
	}

	@Override
	protected void onPause() {
		((FendatraApplication) getApplication()).notifyPause();
		// The application is told of the pause before the superclass handles it, the reverse of
		// onResume, which notifies after super.
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void lockOrientation() {
		// Changes the requested orientation only while the configuration reports a defined one.
		// Otherwise this is a no-op; unlockOrientation works the same way.
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}

	protected void unlockOrientation() {
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {
			// UNSPECIFIED hands the orientation choice back to the system, undoing
			// lockOrientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	public void hideSoftKeyboard() {
		// hideSoftInputFromWindow needs the focused view's window token; when no view has focus
		// nothing is hidden.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void showSoftKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Focus is requested first because the input method only shows for a focused view.
		view.requestFocus();
		inputMethodManager.showSoftInput(view, 0);
	}

	public final View inflate(int resource) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against a
		// parent; the view is then passed to FontUtils.fix with the application's FontProvider.
		View view = getLayoutInflater().inflate(resource, null);
		try {
			FontUtils.fix(view, getFendatraFontProvider());
		} catch (Exception e) {
			// Fonts are best effort; the view is used as inflated
		}
		return view;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return super.getLayoutInflater();
	}

	public void showMessageShort(final String message) {
		showMessage(message, Toast.LENGTH_SHORT);
	}

	public void showMessageLong(final String message) {
		showMessage(message, Toast.LENGTH_LONG);
	}

	/**
	 * Posting through dialogHandler lets any thread ask for a toast; it is made with this activity
	 * as context.
	 */
	private void showMessage(final String message, final int length) {

		dialogHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(NormalActivity.this, message, length).show();
			}
		});
	}

	public void showMessageDialog(final String title, final String message, final DialogInterface.OnDismissListener dismissListener) {

		dialogHandler.post(new Runnable() {

			@Override
			public void run() {
				// The dismiss listener is attached only when given; the neutral OK button just
				// dismisses, which also fires that listener.
				AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				if (dismissListener != null) {
					alertDialog.setOnDismissListener(dismissListener);
				}
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(android.R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		});
	}

	/**
	 * Tracks the single loading dialog: showLoadingDialog replaces it, dismissLoadingDialog and
	 * onDestroy dismiss it, and it is never reset to null.
	 */
	private Dialog dialog;

	public void showLoadingDialog(final String title, final String message) {

		dialogHandler.post(new Runnable() {

			@Override
			public void run() {

				// Dismissing the previous dialog first leaves only one showing after repeated
				// calls; while finishing, the old one is left and a new one is still created.
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}

				// ProgressDialog.show creates and shows an indeterminate dialog (the true
				// argument); it is stored for later dismissal.
				dialog = ProgressDialog.show(NormalActivity.this, title, message, true);
				dialog.show();
			}
		});
	}

	public void dismissLoadingDialog() {

		dialogHandler.post(new Runnable() {

			@Override
			public void run() {

				// Both methods post to the same handler, so a dismiss called after a show from one
				// thread runs after that show; while finishing, it is left for onDestroy.
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The loading dialog's window goes with the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		((FendatraApplication) getApplication()).notifyDestroy();
		super.onDestroy();
	}

	public FontProvider getFendatraFontProvider() {
		// Every application hook here casts getApplication(), so the manifest's application must
		// be a FendatraApplication or a ClassCastException follows.
		return ((FendatraApplication) getApplication()).getFontProvider();
	}

	@Override
	public void setContentView(int layoutResID) {
		// inflate has already applied fonts, so the view goes straight to super rather than to
		// setContentView(View), keeping it to one font pass.
		mView = inflate(layoutResID);
		super.setContentView(mView);
	}

	@Override
	public void setContentView(View view) {

		try {
			// A view handed in directly gets the same font pass before it is stored for getView.
			FontUtils.fix(view, getFendatraFontProvider());
		} catch (Exception e) {
			// Fonts are best effort; the view is used as given
		}
		mView = view;
		super.setContentView(mView);
	}

	protected final View getView() {
		return mView;
	}

	/**
	 * Each level logger is fetched from L on every call rather than cached, so the shortcuts use
	 * whatever L returns at that moment.
	 */
	private Logger verboseLogger() {
		return L.v();
	}

	private Logger errorLogger() {
		return L.e();
	}

	private Logger debugLogger() {
		return L.d();
	}

	private Logger infoLogger() {
		return L.i();
	}

	/**
	 * v, e, d and i each have the same eleven overloads, which pass their arguments unchanged to
	 * the verbose, error, debug or info logger.
	 */
	public void v(String message) {
		verboseLogger().log(message);

	}

	public void v(boolean value) {
		verboseLogger().log(value);
	}

	public void v(char character) {
		verboseLogger().log(character);
	}

	public void v(char[] chararray) {
		verboseLogger().log(chararray);
	}

	public void v(double value) {
		verboseLogger().log(value);
	}

	public void v(float value) {
		verboseLogger().log(value);
	}

	public void v(int integer) {
		verboseLogger().log(integer);
	}

	public void v(long value) {
		verboseLogger().log(value);
	}

	public void v(Object object) {
		verboseLogger().log(object);
	}

	public void v(char[] buffer, int offset, int count) {
		verboseLogger().log(buffer, offset, count);
	}

	/**
	 * This url-and-parameters form matches the one BaseInquiry logs through L before sending a
	 * request.
	 */
	public void v(String url, List<NameValuePair> params) {
		verboseLogger().log(url, params);
	}

	public void e(String message) {
		errorLogger().log(message);
	}

	public void e(boolean value) {
		errorLogger().log(value);
	}

	public void e(char character) {
		errorLogger().log(character);
	}

	public void e(char[] chararray) {
		errorLogger().log(chararray);
	}

	public void e(double value) {
		errorLogger().log(value);
	}

	public void e(float value) {
		errorLogger().log(value);
	}

	public void e(int integer) {
		errorLogger().log(integer);
	}

	public void e(long value) {
		errorLogger().log(value);
	}

	public void e(Object object) {
		errorLogger().log(object);
	}

	public void e(char[] buffer, int offset, int count) {
		errorLogger().log(buffer, offset, count);
	}

	public void e(String url, List<NameValuePair> params) {
		errorLogger().log(url, params);
	}

	public void d(String message) {
		debugLogger().log(message);
	}

	public void d(boolean value) {
		debugLogger().log(value);
	}

	public void d(char character) {
		debugLogger().log(character);
	}

	public void d(char[] chararray) {
		debugLogger().log(chararray);
	}

	public void d(double value) {
		debugLogger().log(value);
	}

	public void d(float value) {
		debugLogger().log(value);
	}

	public void d(int integer) {
		debugLogger().log(integer);
	}

	public void d(long value) {
		debugLogger().log(value);
	}

	public void d(Object object) {
		debugLogger().log(object);
	}

	public void d(char[] buffer, int offset, int count) {
		debugLogger().log(buffer, offset, count);
	}

	public void d(String url, List<NameValuePair> params) {
		debugLogger().log(url, params);
	}

	public void i(String message) {
		infoLogger().log(message);
	}

	public void i(boolean value) {
		infoLogger().log(value);
	}

	public void i(char character) {
		infoLogger().log(character);
	}

	public void i(char[] chararray) {
		infoLogger().log(chararray);
	}

	public void i(double value) {
		infoLogger().log(value);
	}

	public void i(float value) {
		infoLogger().log(value);
	}

	public void i(int integer) {
		infoLogger().log(integer);
	}

	public void i(long value) {
		infoLogger().log(value);
	}

	public void i(Object object) {
		infoLogger().log(object);
	}

	public void i(char[] buffer, int offset, int count) {
		infoLogger().log(buffer, offset, count);
	}

	public void i(String url, List<NameValuePair> params) {
		infoLogger().log(url, params);
	}
}
