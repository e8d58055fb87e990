package com.fendatra.util.logging;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import fendatra.android.space.R;

/**
 * Easy log facility.
 * 
 * This class provides 4 kinds of logs:
 * (V)erbose
 * (D)ebug
 * (E)rror
 * (I)nfo
 * 
 * The logging has to be explicitly enabled with the fendatra_logging boolean resource.
 * The logging tag is defined with the fendatra_tag string resource. By default, "fendatra" is used as TAG.
 * The tag can be changed later on calling the setTag on the logger.
 * 
 * The master logger is created by the first call of getInstance(context). Until then,
 * every logger returned by this class is a no-log logger.
 * The level loggers are returned by v(), d(), e() and i(); they take the logging flag
 * and the tag of the master logger when they are created. Messages can also be logged
 * directly, for example:
 *   - L.e("message");
 *   - L.e().log(message);
 * 
 * Own loggers with their own tag can be created with createV(TAG), createE(TAG),
 * createI(TAG) and createD(TAG). Their isLogging() value is the master's isLogging()
 * value. If TAG is null, the default tag is used.
 */
public class L {

	/**
	 * vLog is the master logger. While it is null, getInstance(Context) has not run and every
	 * getter hands out NoLog.
	 */
	private static Logger vLog = null;
	private static Logger dLog = null;
	private static Logger eLog = null;
	private static Logger iLog = null;
	private static Logger NoLog = null;

	/**
	 * Returns the log master.
	 * This method should be called at first, to ensure the log setup.
	 * @param ctx The context to use to read the resources.
	 * @return The Log.
	 */
	public static Logger getInstance(Context ctx) {
		// Only the first call reads resources; later calls return the same master whatever context
		// is passed.
		if (vLog == null) {
			// Read configuration
			boolean logging = false;
			// A missing or unreadable fendatra_logging resource leaves logging off.
			try {
				logging = ctx.getResources().getBoolean(R.bool.fendatra_logging);
			} catch (Exception e) {
			}
			String tag = null;
			try {
				tag = ctx.getString(R.string.fendatra_tag);
			} catch (Exception e) {
			}
			// Without a fendatra_tag string the BaseLogger default tag is kept.
			if (tag == null) {
				// The master writes at debug level, so v() messages are printed with Log.d.
				vLog = new BaseLogger(logging) {

					@Override
					public void log(String message) {
						if (isLogging()) Log.d(getTag(), message);
					}
				};
			} else {
				vLog = new BaseLogger(logging, tag) {

					@Override
					public void log(String message) {
						if (isLogging()) Log.d(getTag(), message);
					}
				};
			}
		}
	return vLog;
}
	
	/**
	 * Returns the log master.
	 * If not initialized calling the getInstance(context) method first time, the 
	 * No-Log will be returned instead of the Master.
	 * @return The log.
	 */
	public static Logger getInstance() {
		// Before initialization every message sent through this logger is dropped.
		if (vLog == null) return getNoLog();
		return vLog;
	}
	
	/**
	 * Creates a Verbose logger with given TAG.
	 * @param TAG The TAG to print logs.
	 * @return A logger.
	 */
	public static Logger createV(String TAG) {
		// Called before getInstance(Context), this returns the shared NoLog, which stays silent
		// even after the master is created later.
		if (vLog == null) return getNoLog();
		// The logging flag is copied now. A null TAG gives the default "fendatra", not the master's
		// current tag.
		return new BaseLogger(vLog.isLogging(), TAG) {
			@Override
			public void log(String message) {
				if (isLogging()) Log.v(getTag(), message);
			}
		};
	}

	/**
	 * Creates a Debug logger with given TAG.
	 * @param TAG The TAG to print logs.
	 * @return A logger.
	 */
	public static Logger createD(String TAG) {
		// Same rules as createV, at debug level.
		if (vLog == null) return getNoLog();
		return new BaseLogger(vLog.isLogging(), TAG) {
			@Override
			public void log(String message) {
				if (isLogging()) Log.d(getTag(), message);
			}
		};
	}

	/**
	 * Creates a Error logger with given TAG.
	 * @param TAG The TAG to print logs.
	 * @return A logger.
	 */
	public static Logger createE(String TAG) {
		// Same rules as createV, at error level.
		if (vLog == null) return getNoLog();
		return new BaseLogger(vLog.isLogging(), TAG) {
			@Override
			public void log(String message) {
				if (isLogging()) Log.e(getTag(), message);
			}
		};
	}
	
	/**
	 * Creates an Info logger with given TAG.
	 * @param TAG The TAG to print logs.
	 * @return A logger.
	 */
	public static Logger createI(String TAG) {
		// Same rules as createV, at info level.
		if (vLog == null) return getNoLog();
		return new BaseLogger(vLog.isLogging(), TAG) {
			@Override
			public void log(String message) {
				if (isLogging()) Log.i(getTag(), message);
			}
		};
	}

	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(String message) {
		// Goes through v(), so nothing is printed until the master exists.
		v().log(message);
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(boolean message) {
		v(String.valueOf(message));
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(char message) {
		v(String.valueOf(message));
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(char[] message) {
		v(String.valueOf(message));
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(double message) {
		v(String.valueOf(message));
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(float message) {
		v(String.valueOf(message));
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(int message) {
		v(String.valueOf(message));
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(long message) {
		v(String.valueOf(message));
	}
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(Object message) {
		v(String.valueOf(message));
	}
	
	/**
	 * Prints a message with the master logger.
	 * @param message
	 */
	public static void v(char[] message, int off, int end) {
		v(String.valueOf(message, off, end - off));
	}
	
	/**
	 * Prints with the master logger the url followed by the url-encoded pairs.
	 * @param url The URL.
	 * @param ListNameValuePair The list of pairs.
	 */
	public static void v(String url, List<NameValuePair> ListNameValuePair) {
		// Unlike BaseLogger.log(String, List), this always appends "?" and the pairs; an empty
		// list turns "/a" into "/a?".
		v(formatRequest(url, ListNameValuePair));
	}
	
	
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(String message) {
		d().log(message);
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(boolean message) {
		d(String.valueOf(message));
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(char message) {
		d(String.valueOf(message));
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(char[] message) {
		d(String.valueOf(message));
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(double message) {
		d(String.valueOf(message));
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(float message) {
		d(String.valueOf(message));
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(int message) {
		d(String.valueOf(message));
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(long message) {
		d(String.valueOf(message));
	}
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(Object message) {
		d(String.valueOf(message));
	}
	
	/**
	 * Prints a debug message.
	 * @param message
	 */
	public static void d(char[] message, int off, int end) {
		d(String.valueOf(message, off, end - off));
	}
	
	/**
	 * Prints as a debug message the url followed by the url-encoded pairs.
	 * @param url The URL.
	 * @param ListNameValuePair The list of pairs.
	 */
	public static void d(String url, List<NameValuePair> ListNameValuePair) {
		d(formatRequest(url, ListNameValuePair));
	}
	
	
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(String message) {
		e().log(message);
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(boolean message) {
		e(String.valueOf(message));
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(char message) {
		e(String.valueOf(message));
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(char[] message) {
		e(String.valueOf(message));
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(double message) {
		e(String.valueOf(message));
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(float message) {
		e(String.valueOf(message));
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(int message) {
		e(String.valueOf(message));
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(long message) {
		e(String.valueOf(message));
	}
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(Object message) {
		e(String.valueOf(message));
	}
	
	/**
	 * Prints an error message.
	 * @param message
	 */
	public static void e(char[] message, int off, int end) {
		e(String.valueOf(message, off, end - off));
	}
	
	/**
	 * Prints as an error message the url followed by the url-encoded pairs.
	 * @param url The URL.
	 * @param ListNameValuePair The list of pairs.
	 */
	public static void e(String url, List<NameValuePair> ListNameValuePair) {
		e(formatRequest(url, ListNameValuePair));
	}
	
	
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(String message) {
		i().log(message);
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(boolean message) {
		i(String.valueOf(message));
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(char message) {
		i(String.valueOf(message));
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(char[] message) {
		i(String.valueOf(message));
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(double message) {
		i(String.valueOf(message));
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(float message) {
		i(String.valueOf(message));
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(int message) {
		i(String.valueOf(message));
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(long message) {
		i(String.valueOf(message));
	}
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(Object message) {
		i(String.valueOf(message));
	}
	
	/**
	 * Prints an information message.
	 * @param message
	 */
	public static void i(char[] message, int off, int end) {
		i(String.valueOf(message, off, end - off));
	}
	
	/**
	 * Prints as an information message the url followed by the url-encoded pairs.
	 * @param url The URL.
	 * @param ListNameValuePair The list of pairs.
	 */
	public static void i(String url, List<NameValuePair> ListNameValuePair) {
		i(formatRequest(url, ListNameValuePair));
	}
	
	
	/**
	 * Returns the master logger.
	 * This pointer is useful to change the TAG, for example.
	 * @return The logger.
	 */
	public static Logger v() {
		// Returns the master itself, so a setTag here also reaches the d(), e() and i() loggers
		// created after it, but not those already created.
		return getInstance();
	}
	/**
	 * Returns the logger of the error level.
	 * This pointer is useful to change the TAG, for example.
	 * @return The logger.
	 */
	public static Logger e() {
		return geteLog();
	}
	
	/**
	 * Returns the logger of the Debug level.
	 * This pointer is useful to change the TAG, for example.
	 * @return The logger.
	 */
	public static Logger d() {
		return getdLog();
	}
	
	/**
	 * Returns the logger of the Info level.
	 * This pointer is useful to change the TAG, for example.
	 * @return The logger.
	 */
	public static Logger i() {
		return getiLog();
	}
	

	/**
	 * Returns a Debug logger.
	 * @return The logger.
	 */
	private static Logger getdLog() {
		// The level logger is stored only once the master exists. Before that NoLog is returned
		// and nothing is cached, so a later call can still build the real logger.
		if (dLog == null) {
			if (vLog == null) {
				return getNoLog();
			} else {
				// Flag and tag are copied from the master at this moment; later changes to the
				// master do not reach this logger.
				dLog = new BaseLogger(vLog.isLogging(), vLog.getTag()) {

					@Override
					public void log(String message) {
						if (isLogging()) Log.d(getTag(), message);
					}
				};
			}
		}
		return L.dLog;
	}
	

	/**
	 * Returns a Error logger.
	 * @return The logger.
	 */
	private static Logger geteLog() {
		// Same caching rule as getdLog.
		if (eLog == null) {
			if (vLog == null) {
				return getNoLog();
			} else {
				eLog = new BaseLogger(vLog.isLogging(), vLog.getTag()) {

					@Override
					public void log(String message) {
						if (isLogging()) Log.e(getTag(), message);
					}
				};
			}
		}
		return L.eLog;
	}

	/**
	 * Returns a Information logger.
	 * @return The logger.
	 */
	private static Logger getiLog() {
		// Same caching rule as getdLog.
		if (iLog == null) {
			if (vLog == null) {
				return getNoLog();
			} else {
				iLog = new BaseLogger(vLog.isLogging(), vLog.getTag()) {
			

					@Override
					public void log(String message) {
						if (isLogging()) Log.i(getTag(), message);
					}
				};
			}
		}
		return L.iLog;
	}	
	

	
	/**
	 * Returns the NoLog.
	 * This logger discards everything; it is returned while the
	 * master logger has not been created.
	 * @return The NoLog.
	 */
	private static Logger getNoLog() {
		// One shared instance for all callers. setTag is ignored and getTag returns null.
		if (NoLog == null) {
			NoLog = new Logger() {

				@Override
				public void setTag(String TAG) {
				}
				
				@Override
				public boolean isLogging() {
					return false;
				}
				
				@Override
				public String getTag() {
					return null;
				}
				
				@Override
				public void log(char value) {
				}

				@Override
				public void log(double value) {
				}

				@Override
				public void log(float value) {
				}

				@Override
				public void log(int value) {
				}

				@Override
				public void log(long value) {
				}

				@Override
				public void log(Object value) {
				}

				@Override
				public void log(String message) {
				}

				@Override
				public void log(String message, List<NameValuePair> nameValuePairs) {
				}

				@Override
				public void log(boolean value) {
				}

				@Override
				public void log(char[] buffer) {
				}

				@Override
				public void log(char[] buffer, int offset, int count) {
					
				}
			};
		}
		return L.NoLog;
	}
	
	/**
	 * Given the url and the list of name-value pairs, this method
	 * appends a "?" to the url if missing, followed by the url-encoded pairs.
	 * @param url The url.
	 * @param ListNameValuePair The list of pairs.
	 * @return The url
	 */
	public static String formatRequest(String url, List<NameValuePair> ListNameValuePair) {
		if(!url.endsWith("?")) url+="?"; 
		url+=URLEncodedUtils.format(ListNameValuePair, "utf-8");
		return url;
	}
	
}
