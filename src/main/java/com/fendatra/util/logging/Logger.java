/*
 * Logging contract with overloads for each primitive, for char arrays and for objects, plus one
 * that pairs a message with name-value pairs. isLogging reports whether values are printed or
 * dropped.
 */
package com.fendatra.util.logging;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A logger with a tag that prints, or drops, each value it is given.
 */
public interface Logger {

	public String getTag();

	public void setTag(String tag);

	public boolean isLogging();

	public void log(String message);

	public void log(boolean value);

	public void log(char value);

	public void log(char[] buffer);

	public void log(double value);

	public void log(float value);

	public void log(int value);

	public void log(long value);

	public void log(Object value);

	/**
	 * Logs count chars of buffer, starting at offset.
	 */
	public void log(char[] buffer, int offset, int count);

	public void log(String message, List<NameValuePair> nameValuePairs);
}
