package com.fendatra.util.comm;

/**
 * Event Listener
 */
@Deprecated
public interface RequestListener {
	/**
	 * Called whenever a request is started
	 */
	public void onRequestStart();

	/**
	 * Called whenever request is done. This might be <code>null</code>.
	 * 
	 * @param obj
	 *            The response body, or the {@link RequestTaskHandler} if one was set
	 */
	public void onRequestDone(Object obj);

	/**
	 * Called whenever any request fails at any time
	 */
	public void onRequestError();
}
