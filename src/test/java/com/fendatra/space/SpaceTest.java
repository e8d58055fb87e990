/*
 * Robolectric tests of this package's base activities: AnimationActivity's order of stages,
 * SplashActivity's background work, wait, optional full screen and touch to cancel, and
 * RequestActivity loading and parsing a URL. The test subclasses report through static fields,
 * because Robolectric constructs the activities itself. Every test shares these fields, so each
 * test resets them before it builds its activity. Waiting uses Servers.await, which idles the main
 * looper so that posted work runs.
 */
package com.fendatra.space;

import static com.fendatra.Servers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.fendatra.Servers;
import com.fendatra.util.comm.provider.HTTPDefaultProvider;
import com.fendatra.util.comm.provider.HTTPSDefaultProvider;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class SpaceTest {

	static final List<String> calls = new ArrayList<String>();

	public static class Animated extends AnimationActivity {
		@Override
		public int getContentView(Bundle state) {
			calls.add("getContentView");
			return 0;
		}

		@Override
		public void preGUI(Bundle state) {
			calls.add("preGUI");
		}

		@Override
		public void GUI(Bundle state) {
			calls.add("GUI");
		}

		@Override
		public void postGUI(Bundle state) {
			calls.add("postGUI");
		}
	}

	@Test
	public void animationActivityRunsItsStagesInOrder() {
		calls.clear();
		Animated animated = Robolectric.buildActivity(Animated.class).create().get();
		// preGUI runs before the content view is asked for; GUI and postGUI follow.
		assertEquals("[preGUI, getContentView, GUI, postGUI]", calls.toString());
		assertEquals(AnimationActivity.DURATION_NORMAL, animated.getDefaultAnimationDuration());
	}

	public static class Next extends Activity {
	}

	static long sleep;
	/**
	 * Written by the splash's background thread and read by the test thread, hence volatile.
	 */
	static volatile Thread worker;

	public static class Splash extends SplashActivity {
		@Override
		public int getContentView(Bundle state) {
			return 0;
		}

		@Override
		public void doInBackground() {
			worker = Thread.currentThread();
		}

		@Override
		public Class<?> getNextActivity() {
			return Next.class;
		}

		@Override
		public long getSleepTime() {
			return sleep;
		}

		@Override
		public boolean isCancelable() {
			// One value drives three choices: 300 gives a plain wait that cannot be cancelled,
			// 60000 a cancelable full-screen one.
			return sleep > 1000;
		}

		@Override
		public boolean isFullScreen() {
			return sleep > 1000;
		}
	}

	private static Intent next(ShadowActivity splash) {
		// Peeking leaves the intent in place, so it can be read again.
		return splash.peekNextStartedActivity();
	}

	@Test
	public void splashWorksOffTheMainThreadWaitsThenStartsTheNextScreen() throws Exception {
		sleep = 300;
		long start = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		await(() -> next(shadowOf(splash)) != null);
		// The next screen must not start before the 300 ms sleep has passed.
		assertTrue(System.currentTimeMillis() - start >= 300);
		// doInBackground ran on a thread other than the main one.
		assertNotEquals(Looper.getMainLooper().getThread(), worker);
		assertEquals(Next.class.getName(), next(shadowOf(splash)).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A 300 ms splash is not full screen, so the flag bit is clear.
		assertEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void aTouchEndsTheWaitOfACancelableFullScreenSplash() throws Exception {
		sleep = 60000;
		long start = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// A down event at (1, 1), with both times 0 and meta state 0.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		// a touch ends only a wait that has begun, so touch until the next screen starts
		await(() -> {
			splash.onTouchEvent(touch);
			return next(shadowOf(splash)) != null;
		});
		// Far below the 60000 ms sleep, so the touch is what ended the wait.
		assertTrue(System.currentTimeMillis() - start < 30000);
		assertTrue(splash.isFinishing());
	}

	/** Keeps the text of the elements it parses. */
	public static class Texts extends DefaultHandler {
		final StringBuilder text = new StringBuilder();

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes) {
			// Only start tags are recorded, so "<item>" gets no closing tag in the result.
			text.append("<" + name + ">");
		}
	}

	static String url;
	static Object result;

	public static class Loading extends RequestActivity {
		@Override
		public int getContentView(Bundle state) {
			return 0;
		}

		@Override
		public void preGUI(Bundle state) {
		}

		@Override
		public void GUI(Bundle state) {
		}

		@Override
		protected String getLoadingUrl() {
			return url;
		}

		@Override
		protected List<NameValuePair> getLoadingParams() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// RequestActivity sends these in the query; the server echoes id=7.
			params.add(new BasicNameValuePair("id", "7"));
			return params;
		}

		@Override
		protected Class<? extends DefaultHandler> getLoadingHandler() {
			// The cast in handleResult works only because the handler passed there is an instance
			// of this class.
			return Texts.class;
		}

		@Override
		protected void handleResult(DefaultHandler handler) {
			result = ((Texts) handler).text.toString();
		}

		@Override
		protected void handleError() {
			result = "error";
		}
	}

	@Test
	public void requestActivityLoadsAndParsesItsUrl() throws Exception {
		HttpServer server = Servers.http(ex -> Servers.reply(ex, 200,
				"<item>" + ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + "</item>"));
		result = null;
		url = Servers.url(server, "/load");
		Robolectric.buildActivity(Loading.class).setup();
		await(() -> result != null);
		// A GET with id=7 in the query; there is no closing tag, since Texts records start tags
		// only.
		assertEquals("<item>GET id=7", result);

		result = null;
		// With the server stopped, the request fails and handleError runs.
		server.stop(0);
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		await(() -> result != null);
		assertEquals("error", result);
		// The provider follows the scheme of getLoadingUrl at each call: http gives
		// HTTPDefaultProvider, https gives HTTPSDefaultProvider.
		assertTrue(loading.getLoadingRequestProvider() instanceof HTTPDefaultProvider);
		url = "https://127.0.0.1/";
		assertTrue(loading.getLoadingRequestProvider() instanceof HTTPSDefaultProvider);
	}

	@Test
	public void requestActivityReportsABodyThatDoesNotParse() throws Exception {
		// "plain" is not XML, so the parse fails and handleError sets "error".
		HttpServer server = Servers.http(ex -> Servers.reply(ex, 200, "plain"));
		try {
			result = null;
			url = Servers.url(server, "/");
			Robolectric.buildActivity(Loading.class).setup();
			await(() -> result != null);
			assertEquals("error", result);
		} finally {
			// Stops the server even when an assertion fails, so its port and thread do not outlive
			// the test.
			server.stop(0);
		}
	}
}
