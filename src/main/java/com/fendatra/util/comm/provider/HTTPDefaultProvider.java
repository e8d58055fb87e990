/*
 * Provider that returns a new DefaultHttpClient on each call, set up with the current timeouts
 * from BaseProvider's newHttpParams.
 */
package com.fendatra.util.comm.provider;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPDefaultProvider extends BaseProvider {

	@Override
	public AbstractHttpClient getNewHttpClient() {
		return new DefaultHttpClient(newHttpParams());
	}

}
