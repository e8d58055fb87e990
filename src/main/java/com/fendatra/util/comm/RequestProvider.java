/*
 * Supplies a new Apache HTTP client each time a RequestTask is built.
 */
package com.fendatra.util.comm;

import org.apache.http.impl.client.AbstractHttpClient;

public interface RequestProvider {
	public AbstractHttpClient getNewHttpClient();
}
