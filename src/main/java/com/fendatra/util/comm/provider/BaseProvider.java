/*
 * Base for client providers. It keeps the connect and socket read timeouts, both 20000 by default,
 * and copies them into new HttpParams for each client. Subclasses build their clients from
 * newHttpParams, so a change to a timeout affects only clients created after the change.
 */
package com.fendatra.util.comm.provider;

import com.fendatra.util.comm.RequestProvider;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class BaseProvider implements RequestProvider {
	/**
	 * Both values go to HttpConnectionParams, which reads them as milliseconds, with 0 meaning no
	 * timeout.
	 */
	private int TIMEOUT_SOCKET = 20000;
	private int TIMEOUT_CONNECT = 20000;
	
	public void setSocketTimeout(int timeout){
		TIMEOUT_SOCKET = timeout;
	}
	
	public int getSocketTimeout(){
		return TIMEOUT_SOCKET;
	}
	
	public void setConnectTimeout(int timeout){
		TIMEOUT_CONNECT = timeout;
	}
	
	public int getConnectTimeout(){
		return TIMEOUT_CONNECT;
	}

	/**
	 * New parameters holding both timeouts, for a client built now.
	 */
	protected HttpParams newHttpParams(){
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				getConnectTimeout());
		HttpConnectionParams.setSoTimeout(httpParameters, getSocketTimeout());
		return httpParameters;
	}
}
