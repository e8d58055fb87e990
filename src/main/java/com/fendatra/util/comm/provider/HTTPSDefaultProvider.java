/*
 * Builds an HTTP client around a pooled, thread-safe connection manager. Its scheme registry
 * routes http to port 80 with plain sockets and https to port 443 with SSLSocketFactory's default
 * factory. The client and the manager share one set of parameters, taken from
 * BaseProvider.newHttpParams.
 */
package com.fendatra.util.comm.provider;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Like HTTPDefaultProvider, with https on 443 beside http on 80.
 */
public class HTTPSDefaultProvider extends BaseProvider {

	@Override
	public AbstractHttpClient getNewHttpClient() {
		HttpParams httpParameters = newHttpParams();

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// Each call builds a new registry and a new manager, so two clients never share
		// connections.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(httpParameters, schemeRegistry),
				httpParameters);
	}

}
