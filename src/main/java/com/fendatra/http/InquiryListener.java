/*
 * Lifecycle callbacks for an Inquiry: start comes first, then either error or done, and done also
 * receives the handler that was used.
 */
package com.fendatra.http;

import org.apache.http.client.ResponseHandler;

/**
 * Hears an Inquiry start and end, on the main thread.
 */
public interface InquiryListener<T> {

	public void onRequestStart(Inquiry<T> caller);

	public void onRequestError(Inquiry<T> caller);

	public void onRequestDone(Inquiry<T> caller, ResponseHandler<T> responseHandler);
}
