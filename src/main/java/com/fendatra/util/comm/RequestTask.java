/*
 * Request wrapper built on Inquiry that produces an HTTPRESPONSE and passes Inquiry's events on to
 * a RequestListener. Its response handler first hands the raw response to an optional
 * RequestTaskHandler. It then reads the body once, passes the status code and body to that
 * handler, and may store the body in Cacher. The listener and the handler sit in fields that are
 * read when events fire, so either can be set after construction.
 */
package com.fendatra.util.comm;

import com.fendatra.cacher.Cacher;
import com.fendatra.http.Inquiry;
import com.fendatra.http.InquiryListener;
import com.fendatra.http.impl.XmlInquiry;
import com.fendatra.util.logging.L;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@Deprecated
public class RequestTask extends Inquiry<HTTPRESPONSE> {

	/**
	 * Static, so it is shared by every task; only the value 0 lets responses be cached.
	 */
	public static int cachetype = -1;

	private boolean allowCache = true;

	RequestTaskHandler mHandler;
	RequestListener mListener;

	public RequestTask setListener(RequestListener listener){
		mListener = listener;
		return this;
	}

	public RequestTask(){
		setResponseHandler(new ResponseHandler<HTTPRESPONSE>(){
			@Override
			public HTTPRESPONSE handleResponse(HttpResponse resp) throws HttpResponseException, IOException {
				// completeResponse runs before the entity is read into a string, so the handler
				// still gets the unread response.
				if(mHandler != null)
					mHandler.completeResponse(resp);

				HTTPRESPONSE res = new HTTPRESPONSE(resp);
				if(mHandler != null)
					try {
						mHandler.handle(res.code.getStatusCode(), res.response);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				// Caching needs both the shared cachetype of 0 and this task's allowCache flag;
				// the key is built by L.formatRequest from the URL and parameters.
				if(cachetype == 0 && allowCache)
					Cacher.getInstance().set(L.formatRequest(getUrl(), getParameters()), res.response, 0L);
				return res;
			}
		});
	}
	
	/**
	 * Allows the result to be saved to cache.
	 * @return This request task.
	 */
	public RequestTask allowCache(){
		allowCache = true;
		return this;
	}
	
	/**
	 * Avoids saving request onto cache.
	 * @return This request task.
	 */
	public RequestTask disallowCache(){
		allowCache = false;
		return this;
	}

	public RequestTask(String url, List<NameValuePair> parameters,
			int method, RequestProvider provider, RequestListener listener){
		// this() installs the response handler before the URL, parameters and client are set.
		this();
		mListener = listener;

		setListener(new InquiryListener<HTTPRESPONSE>(){
			@Override
			public void onRequestStart(Inquiry<HTTPRESPONSE> caller) {
				if(mListener != null) mListener.onRequestStart();
			}

			@Override
			public void onRequestError(Inquiry<HTTPRESPONSE> caller) {
				if(mListener != null) mListener.onRequestError();
			}

			@Override
			public void onRequestDone(Inquiry<HTTPRESPONSE> caller, ResponseHandler<HTTPRESPONSE> responseHandler) {
				if(mListener == null) return;
				// When a handler is set, the listener gets the handler object itself instead of
				// the body string.
				if(mHandler != null)
					mListener.onRequestDone(mHandler);
				else
					mListener.onRequestDone(caller.getResponse().response);
			}});

		setUrl(url);
		setParameters(parameters);

		// Each task gets its own client from the provider.
		setHttpClient(provider.getNewHttpClient());

		// Only TYPE_GET and TYPE_POST are passed on; any other value leaves the method as Inquiry
		// set it.
		if(method == TYPE_GET) setMethod(TYPE_GET);
		else if(method == TYPE_POST) setMethod(TYPE_POST);
	}

	public RequestTask(String url, List<NameValuePair> parameters, 
			RequestTaskHandler handler, int method,
			RequestProvider provider, RequestListener listener){
		this(url, parameters, method, provider, listener);
		// The handler is set after the delegating constructor has run, which works because it is
		// read only when a response or a done event arrives.
		mHandler = handler;
	}
	
	@Override
	public final RequestTask addParam(NameValuePair param){
		super.addParam(param);
		return this;
	}
	
	@Override
	public final RequestTask addParam(String key, String value){
		super.addParam(key, value);
		return this;
	}
	
	public final RequestTask addHeader(NameValuePair param){
		super.addRequestHeader(param);
		return this;
	}
	
	public final RequestTask addHeader(String key, String value){
		super.addRequestHeader(key, value);
		return this;
	}
	
	public static DefaultHandler parse(String string, DefaultHandler handler)
			throws ClientProtocolException, IOException,
			ParserConfigurationException, SAXException {
		// Parses the XML text as UTF-8 by delegating to XmlInquiry.parse.
		return XmlInquiry.parse(string, handler, "utf-8");
	}
}
