package com.fendatra.util.comm.provider;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HTTPDefaultProvider extends BaseProvider {

	@Override
	public AbstractHttpClient getNewHttpClient() {
		// Each call builds a new client with its own parameters, so timeout changes affect only
		// clients created after them.
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				getConnectTimeout());
		HttpConnectionParams.setSoTimeout(httpParameters, getSocketTimeout());

		return new DefaultHttpClient(httpParameters);
	}

}
