/*
 * Shows a splash screen while subclass work runs off the UI thread, waits out the rest of a
 * minimum display time, then starts the next activity and finishes. preGUI creates the lock that
 * the task and the touch handler share, so it must run before postGUI starts SplashTask. A touch
 * can end the wait early when isCancelable is true.
 */
package com.fendatra.space;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fendatra.util.SkeletonActivity;

public abstract class SplashActivity extends SkeletonActivity {

	private Class<?> mNextActivity;

	private long mStartTime;

	private Object mLock;

	private class SplashTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before the background work, so that work counts toward the
			// sleep time.
			mStartTime = System.currentTimeMillis();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SplashActivity.this.doInBackground();
			mNextActivity = getNextActivity();
			synchronized (mLock) {
				try {
					// Waits only for the time left: with a sleep time of 3000 and 1200 ms of work
					// it waits 1800 ms; if the work overran, max gives 1 ms, because wait(0) would
					// block until notified.
					mLock.wait(Math.max(1, getSleepTime()	- (System.currentTimeMillis() - mStartTime)));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the background step has stored mNextActivity.
			Intent intent = new Intent(mContext, mNextActivity);
		    startActivity(intent);
		    finish();
		}

	}

	@Override
	public void preGUI(Bundle savedInstanceState) {
		mLock = new Object();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// notifyAll only wakes a task already waiting, so a touch made before the task reaches
		// wait has no effect.
		if (isCancelable()) {
			synchronized (mLock) {
				mLock.notifyAll();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void GUI(Bundle savedInstanceState) {
		
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public void postGUI(Bundle savedInstanceState) {
		new SplashTask().execute();
	}
	
	public abstract void doInBackground();
	
	public abstract Class<?> getNextActivity();
	
	public abstract long getSleepTime();
	
	public abstract boolean isCancelable();
	
	public abstract boolean isFullScreen();

}
