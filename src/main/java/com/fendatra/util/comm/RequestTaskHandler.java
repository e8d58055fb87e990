/*
 * Callbacks through which RequestTask passes the raw response first, and then the status code and
 * body text.
 */
package com.fendatra.util.comm;

import org.apache.http.HttpResponse;

@Deprecated
public interface RequestTaskHandler {
	public void completeResponse(HttpResponse res);
	public void handle(int responseCode, String response) throws Exception;
}
