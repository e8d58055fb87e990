/*
 * Tests RequestTask against a local HTTP server that answers /xml with an XML document and every
 * other path with a plain body. Each task is run with run() and then finish() from Servers before
 * its results are checked. The listener writes "start", whatever object reaches onRequestDone, or
 * "error" into events. Tests that turn caching on set RequestTask.cachetype to 0, and tearDown
 * sets it back to -1 and destroys the Cacher, so no setting or cached entry reaches the next test.
 */
package com.fendatra.util.comm;

import static com.fendatra.Servers.finish;
import static com.fendatra.Servers.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fendatra.Servers;
import com.fendatra.cacher.Cacher;
import com.fendatra.handler.FendatraHandler;
import com.fendatra.util.comm.provider.HTTPDefaultProvider;
import com.fendatra.util.logging.L;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.Attributes;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

	private static final String BODY = "plain body";
	/**
	 * Elements hold a plain string, an int, a number too big for an int but fitting a long, an
	 * upper-case boolean and a non-number, with the root r closing last.
	 */
	private static final String XML = "<r><s>text</s><i>42</i><l>9000000000</l><b>TRUE</b><n>x</n></r>";

	private final List<Object> events = new ArrayList<Object>();
	private final RequestListener listener = new RequestListener() {
		@Override
		public void onRequestStart() {
			events.add("start");
		}

		@Override
		public void onRequestDone(Object obj) {
			events.add(obj);
		}

		@Override
		public void onRequestError() {
			events.add("error");
		}
	};
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = Servers.http(ex -> Servers.reply(ex, 200, ex.getRequestURI().getPath().equals("/xml") ? XML : BODY));
	}

	@After
	public void tearDown() {
		server.stop(0);
		RequestTask.cachetype = -1;
		Cacher.destroy();
	}

	private List<NameValuePair> params() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("q", "1"));
		return params;
	}

	@Test
	public void listenerGetsTheBody() {
		RequestTask task = new RequestTask(url(server, "/"), params(), 1, new HTTPDefaultProvider(), listener);
		task.run();
		finish(task);
		// Without a handler the listener gets the body string itself.
		assertEquals("[start, plain body]", events.toString());
	}

	/** Reads each element's text through every getter. */
	static class Elements extends FendatraHandler {
		final List<String> seen = new ArrayList<String>();
		int status;

		@Override
		public void fendatraStart(String uri, String localName, String name, Attributes attributes) {
			seen.add("<" + name);
		}

		@Override
		public void fendatraEnd(String uri, String localName, String name) {
			// Reads the text through every getter, with -1 as the fallback for both numbers.
			seen.add(name + ":" + get() + "," + getInt(-1) + "," + getLong(-1L) + "," + getBoolean());
		}

		@Override
		public void completeResponse(HttpResponse res) {
			status = res.getStatusLine().getStatusCode();
		}
	}

	@Test
	public void fendatraHandlerParsesTheBodyAndTheListenerGetsIt() throws Exception {
		Elements handler = new Elements();
		RequestTask task = new RequestTask(url(server, "/xml"), params(), handler, 1, new HTTPDefaultProvider(),
				listener);
		task.run();
		finish(task);
		assertEquals(2, events.size());
		// With a handler, onRequestDone gets the handler object rather than the body.
		assertSame(handler, events.get(1));
		assertEquals(200, handler.status);
		// Traced: "42" fits int and long; "9000000000" fails as an int but parses as a long;
		// "TRUE" gives true, so case is ignored; and the root's end still sees "x", the last
		// element's text.
		assertEquals("[<r, <s, s:text,-1,-1,false, <i, i:42,42,42,false, <l, l:9000000000,-1,9000000000,false,"
				+ " <b, b:TRUE,-1,-1,true, <n, n:x,-1,-1,false, r:x,-1,-1,false]", handler.seen.toString());

		Elements parsed = new Elements();
		// parse works without a server and returns the handler it was given.
		assertSame(parsed, RequestTask.parse("<one>1</one>", parsed));
		// Here getBoolean gives true for "1", while "42" above gave false.
		assertEquals("[<one, one:1,1,1,true]", parsed.seen.toString());
	}

	@Test
	public void aHandlerThatFailsLeavesNoResponseAndCachesNothing() {
		// The plain body is not XML, so the Elements handler fails on it; the task must then keep
		// no response and write nothing to the cache.
		Cacher cacher = Cacher.getInstance(RuntimeEnvironment.getApplication());
		RequestTask.cachetype = 0;
		String url = url(server, "/");
		RequestTask task = new RequestTask(url, params(), new Elements(), 1, new HTTPDefaultProvider(), listener);
		task.run();
		finish(task);
		assertNull(task.getResponse());
		// Cache keys are the request as L.formatRequest builds it from the URL and the params.
		assertNull(cacher.get(L.formatRequest(url, params())));
	}

	@Test
	public void bodyIsCachedUnderTheRequestUnlessDisallowed() {
		Cacher cacher = Cacher.getInstance(RuntimeEnvironment.getApplication());
		RequestTask.cachetype = 0;
		String url = url(server, "/");
		RequestTask cached = new RequestTask(url, params(), 2, new HTTPDefaultProvider(), listener);
		cached.run();
		finish(cached);
		// With cachetype 0 the body is stored under the formatted request.
		assertEquals(BODY, cacher.get(L.formatRequest(url, params())));

		String other = url(server, "/other");
		RequestTask notCached = new RequestTask(other, params(), 2, new HTTPDefaultProvider(), listener)
				.disallowCache();
		notCached.run();
		finish(notCached);
		// Both requests still reach the listener; only the cache write differs.
		assertEquals("[start, plain body, start, plain body]", events.toString());
		assertNull(cacher.get(L.formatRequest(other, params())));
	}
}
