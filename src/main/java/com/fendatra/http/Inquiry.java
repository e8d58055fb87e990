/*
 * Adds an optional listener to BaseInquiry's background request, told on the UI thread before the
 * request runs and after it ends, with either an error or the response handler.
 */
package com.fendatra.http;

import org.apache.http.client.ResponseHandler;

public class Inquiry<T> extends BaseInquiry<T> {
	private InquiryListener<T> mListener;

	public final Inquiry<T> setListener(InquiryListener<T> listener) {
		mListener = listener;
		return this;
	}

	protected InquiryListener<T> getListener() {
		return mListener;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onRequestStart(this);
		}
	}

	@Override
	protected final void onPostExecute(ResponseHandler<T> result) {
		super.onPostExecute(result);
		if (mListener != null) {
			// A null result means doInBackground caught an exception; the parsed value itself is
			// read with getResponse().
			if (result == null) {
				mListener.onRequestError(this);
			} else {
				mListener.onRequestDone(this, getResponseHandler());
			}
		}
	}
}
