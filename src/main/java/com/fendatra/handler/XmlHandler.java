package com.fendatra.handler;

import com.fendatra.http.impl.XmlInquiry;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Use this to parse the response from the web server automatically as it comes
 * in. Best to use this object when data needs to be sent to an object as it
 * comes in.
 */
public abstract class XmlHandler extends DefaultHandler implements ResponseHandler<String> {

	private static final String TRUE_WORD = "true";

	private static final String TRUE_NUMERIC = "1";

	private StringBuilder builder;

	/**
	 * Called at the start of each element.
	 */
	public abstract void fendatraStart(String uri, String localName, String name, Attributes attributes);

	/**
	 * Called at the end of each element.
	 */
	public abstract void fendatraEnd(String uri, String localName, String name);

	/**
	 * Retrieve the string that was taken of the xml
	 */
	protected String get() {
		if (builder != null) {
			return builder.toString();
		}
		return null;
	}

	/**
	 * Retrieve the boolean that was taken of the xml
	 */
	protected boolean getBoolean() {
		return getBoolean(false);
	}

	/**
	 * Only "1" or "true", in any case, give true. The default applies only before any element has
	 * started.
	 */
	protected boolean getBoolean(boolean defaultVal) {
		try {
			if (builder != null) {
				return (builder.toString().equalsIgnoreCase(TRUE_NUMERIC) || builder.toString().equalsIgnoreCase(
						TRUE_WORD));
			}
		} catch (Exception e) {
		}
		return defaultVal;
	}

	/**
	 * Retrieve the int that was taken of the xml
	 */
	protected int getInt() {
		return getInt(0);
	}

	/**
	 * The whole current text must parse; whitespace or non-digits return the default.
	 */
	protected int getInt(int _default) {
		try {
			if (builder != null) {
				return Integer.parseInt(builder.toString());
			}
		} catch (Exception e) {
		}
		return _default;
	}

	/**
	 * Retrieve the long that was taken of the xml
	 */
	protected long getLong() {
		return getLong(0L);
	}

	protected long getLong(long _default) {
		try {
			if (builder != null) {
				return Long.parseLong(builder.toString());
			}
		} catch (Exception e) {
		}
		return _default;
	}

	/**
	 * The buffer restarts at each start tag, so text after a nested child's end tag joins the
	 * child's buffer.
	 */
	public final void characters(char[] ch, int start, int length) {
		builder.append(ch, start, length);
	}

	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		builder = new StringBuilder();
		fendatraStart(uri, localName, name, attributes);
	}

	/**
	 * The buffer is kept so fendatraEnd can read the element's text through get() and the typed
	 * getters.
	 */
	public final void endElement(String uri, String localName, String name) {
		fendatraEnd(uri, localName, name);
	}

	/**
	 * Passed to XmlInquiry.parse; subclasses override it for other encodings.
	 */
	protected String getEncoding() {
		return "utf-8";
	}

	@Override
	public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		String responseString =  null;
		
		if(response.getEntity() != null) {
			// Without a charset from the server, the body is decoded with getEncoding().
			responseString = EntityUtils.toString(response.getEntity(), getEncoding());
		}
		
		try {
			XmlInquiry.parse(responseString, this, getEncoding());
		} catch (SAXException e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
		
		return responseString;
	}
}
