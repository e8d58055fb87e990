package com.fendatra.handler;

import com.fendatra.util.comm.RequestTaskHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Use this to parse the response from the webserve automatically as it comes
 * in. Best to use this object when data needs to be sent to an object as it comes in.
 * 
 * @deprecated use XmlHandler
 */
@Deprecated
public abstract class FendatraHandler extends DefaultHandler implements RequestTaskHandler {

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
	 * Only "1" or "true", in any case, give true; any other text gives false. The default applies
	 * only before any element has started.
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
	 * The whole current text must parse, so surrounding whitespace or non-digits return the
	 * default.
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
	 * The buffer restarts at each start tag. Text that follows a nested child's end tag is
	 * appended to the child's buffer, not the parent's.
	 */
	public final void characters(char[] ch, int start, int length) {
		builder.append(ch, start, length);
	}

	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		builder = new StringBuilder();
		fendatraStart(uri, localName, name, attributes);
	}

	/**
	 * The buffer is left intact so fendatraEnd can read the element's text through get() and the
	 * typed getters.
	 */
	public final void endElement(String uri, String localName, String name) {
		fendatraEnd(uri, localName, name);
	}

	@Override
	public void completeResponse(HttpResponse response) {
		
	}

	@Override
	public void handle(int i, String xml) throws Exception {
		 SAXParserFactory factory = SAXParserFactory.newInstance();
		 SAXParser parser = factory.newSAXParser();
		 XMLReader r = parser.getXMLReader();
		 r.setContentHandler(this);
		 // Never load external entities referenced by the document
		 r.setEntityResolver(new EntityResolver() {
			 @Override
			 public InputSource resolveEntity(String publicId, String systemId) {
				 return new InputSource(new StringReader(""));
			 }
		 });
		 
		 InputSource io = new InputSource();
		 // The character stream is already decoded, so this encoding does not change how the text
		 // is read.
		 io.setEncoding("utf-8");
		 io.setCharacterStream(new StringReader(xml));
		 r.parse(io);
	}
}
