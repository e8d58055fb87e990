/*
 * Parses a whole XML string with a SAX reader and hands every event to the caller's handler. The
 * same handler is returned, so its gathered state can be read straight from the result.
 */
package com.fendatra.http.impl;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX parsing of a response body.
 */
public class XmlInquiry {

	/**
	 * Parses the XML string with the given handler and returns that handler.
	 */
	public static DefaultHandler parse(String string, DefaultHandler handler, String encoding)
			throws IOException, ParserConfigurationException, SAXException {
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// keep external entities from being resolved, where the parser supports it
		try {
			// One catch covers both calls, so if the first feature throws, the second is not
			// tried.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// feature not supported by this parser
		}
		xr.setContentHandler(handler);
		InputSource inSource = new InputSource(new StringReader(string));
		inSource.setEncoding(encoding);
		// Parse errors and I/O errors from the reader reach the caller unchanged.
		xr.parse(inSource);
		return handler;
	}
}
