/*
 * Robolectric tests of Inquiry against local servers. Each inquiry gets a listener that records
 * start, error and done events, done with the response, into one shared list; each runs on an
 * HTTPDefaultProvider client. A test calls run, then Servers.finish to wait for the background
 * request and deliver the listener calls on the main looper, and compares the whole event list.
 * The cases are where GET and POST put their parameters, failure without a URL, method or server,
 * and XmlHandler parsing of the body.
 */
package com.fendatra.http;

import static com.fendatra.Servers.ECHO;
import static com.fendatra.Servers.finish;
import static com.fendatra.Servers.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fendatra.Servers;
import com.fendatra.handler.XmlHandler;
import com.fendatra.util.comm.provider.HTTPDefaultProvider;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ResponseHandler;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.Attributes;

@RunWith(RobolectricTestRunner.class)
public class InquiryTest {

	private final List<String> events = new ArrayList<String>();
	private HttpServer server;

	@After
	public void tearDown() {
		// Null when a test fails before starting a server.
		if (server != null) server.stop(0);
	}

	private Inquiry<String> inquiry(ResponseHandler<String> handler) {
		Inquiry<String> inquiry = new Inquiry<String>();
		inquiry.setListener(new InquiryListener<String>() {
			@Override
			public void onRequestStart(Inquiry<String> caller) {
				events.add("start");
			}

			@Override
			public void onRequestError(Inquiry<String> caller) {
				events.add("error");
			}

			@Override
			public void onRequestDone(Inquiry<String> caller, ResponseHandler<String> responseHandler) {
				events.add("done " + caller.getResponse());
			}
		});
		// setHttpClient returns the inquiry, which allows the chained call.
		inquiry.setHttpClient(new HTTPDefaultProvider().getNewHttpClient()).setResponseHandler(handler);
		return inquiry;
	}

	@Test
	public void getAndPostSendParametersAndHeaders() throws Exception {
		server = Servers.http(ECHO);
		// Expected: GET appends all parameters after q=0 and sends an empty body, hence two spaces
		// before "yes"; POST leaves q=0 in the URL and sends the parameters as the body.
		for (String method : new String[] { "GET", "POST" }) {
			Inquiry<String> inquiry = inquiry(new BasicResponseHandler());
			// "1 Ж" encodes as 1+%D0%96: the space becomes a plus and Ж its two UTF-8 bytes.
			inquiry.setUrl(url(server, "/echo?q=0")).setMethod(method).addParam("a", "1 Ж");
			inquiry.addRequestHeader("X-Test", "yes");
			// Parameters given to run follow those from addParam.
			inquiry.run(new BasicNameValuePair("b", "2"));
			finish(inquiry);
		}
		// parameters follow the URL's own query, in UTF-8
		assertEquals("[start, done GET q=0&a=1+%D0%96&b=2  yes, start, done POST q=0 a=1+%D0%96&b=2 yes]",
				events.toString());
	}

	@Test
	public void noUrlNoMethodOrNoServerEndsInError() throws Exception {
		Inquiry<String> noUrl = inquiry(new BasicResponseHandler());
		noUrl.setMethod(Inquiry.TYPE_GET);
		Inquiry<String> noMethod = inquiry(new BasicResponseHandler());
		// Lower-case "get" succeeds in the XML test, so this case turns on "put" itself.
		noMethod.setUrl("http://127.0.0.1:1/").setMethod("put");
		server = Servers.http(ECHO);
		String closed = url(server, "/");
		// Stopping frees the port, so this URL now points at nothing that listens.
		server.stop(0);
		Inquiry<String> noServer = inquiry(new BasicResponseHandler());
		noServer.setUrl(closed).setMethod("get");
		for (Inquiry<String> inquiry : List.of(noUrl, noMethod, noServer)) {
			inquiry.run();
			finish(inquiry);
			// An error leaves no response behind.
			assertNull(inquiry.getResponse());
		}
		assertEquals("[start, error, start, error, start, error]", events.toString());
	}

	/** Keeps each element's text by name. */
	static class Texts extends XmlHandler {
		final List<String> seen = new ArrayList<String>();

		@Override
		public void fendatraStart(String uri, String localName, String name, Attributes attributes) {
		}

		@Override
		public void fendatraEnd(String uri, String localName, String name) {
			// The expected r=2 shows get() still holding b's text when r ends.
			seen.add(name + "=" + get());
		}
	}

	@Test
	public void xmlHandlerParsesTheBodyAndReturnsIt() throws Exception {
		String xml = "<r><a>é</a><b>2</b></r>";
		server = Servers.http(ex -> Servers.reply(ex, 200, ex.getRequestURI().getPath().equals("/xml") ? xml : "not xml"));
		Texts texts = new Texts();
		Inquiry<String> inquiry = inquiry(texts);
		inquiry.setUrl(url(server, "/xml")).setMethod("get").run();
		finish(inquiry);
		// The done event carries the raw body string even with an XmlHandler; é checks that the
		// body is decoded as UTF-8.
		assertEquals("[start, done " + xml + "]", events.toString());
		assertEquals("[a=é, b=2, r=2]", texts.seen.toString());

		events.clear();
		Inquiry<String> bad = inquiry(new Texts());
		bad.setUrl(url(server, "/text")).setMethod("get").run();
		finish(bad);
		// A body that is not XML ends in onRequestError, with no done event.
		assertEquals("[start, error]", events.toString());
	}
}
