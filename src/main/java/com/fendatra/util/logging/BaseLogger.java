/*
 * Shared base for the loggers built in L. It holds the on/off flag and the tag. Every typed
 * overload turns its argument into a String with String.valueOf and passes it to log(String),
 * which the subclasses in L implement by checking isLogging before writing.
 */
package com.fendatra.util.logging;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

abstract class BaseLogger implements Logger {

	private boolean logging = false;
	private String tag = "fendatra";

	protected BaseLogger(boolean logging, String tag) {
		this.logging = logging;
		// A null tag keeps the default "fendatra". setTag has no such check, so setTag(null) stores
		// null.
		if (tag != null) {
			this.tag = tag;
		}
	}
	protected BaseLogger(boolean logging) {
		this.logging = logging;
	}
	
	
	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public boolean isLogging() {
		return this.logging;
	}


	@Override
	public void log(boolean msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(char msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(char[] msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(double msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(float msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(int msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(long msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(Object msg) {
		log(String.valueOf(msg));
	}

	@Override
	public void log(char[] msg, int off, int end) {
		// String.valueOf reads its third argument as a count, so log(buf, 2, 3) logs the three
		// chars buf[2], buf[3] and buf[4].
		log(String.valueOf(msg,off,end));
	}

	
	@Override
	public void log(String msg, List<NameValuePair> params) {
		// With null params, msg is logged as it is. Otherwise "?" is added unless it is already
		// the last character, then the pairs are appended URL-encoded, so "search" with q=1 and
		// n=2 becomes "search?q=1&n=2". msg must be non-null in that case.
		if(params!=null){ 
			if(!msg.endsWith("?")) msg+="?"; 
			msg+=URLEncodedUtils.format(params, "utf-8");
		}
		log(msg);
	}
}
