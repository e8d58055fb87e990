/*
 * Tests the UI widgets. NormalActivity must give text views in its content, and in layouts it
 * inflates, the typeface its FontProvider picks for their class. ImageViewLoading loads, reloads,
 * refreshes and stops images fetched from a local HTTP server and reports to its listener;
 * FendatraListView and FendatraScroll must cap overscroll. Image loading finishes off the test
 * thread, so those tests wait on Servers.await for a bitmap or the listener's events instead of
 * checking at once.
 */
package com.fendatra.util.ui;

import static com.fendatra.Servers.await;
import static com.fendatra.Servers.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.FendatraListView;
import android.util.FendatraScroll;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatra.Servers;
import com.fendatra.util.NormalActivity;
import com.fendatra.util.fonts.FontProvider;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	public static class Screen extends NormalActivity {
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void contentViewsGetTheFontsOfTheirClass() {
		Screen screen = Robolectric.buildActivity(Screen.class).create().get();
		FontProvider fonts = screen.getFendatraFontProvider();
		LinearLayout content = new LinearLayout(screen);
		LinearLayout inner = new LinearLayout(screen);
		TextView text = new TextView(screen);
		Button button = new Button(screen);
		EditText edit = new EditText(screen);
		content.addView(text);
		content.addView(inner);
		inner.addView(button);
		inner.addView(edit);
		screen.setContentView(content);
		List<Object> typefaces = new ArrayList<Object>();
		// TextView, Button and EditText each get a typeface, including the two inside the nested
		// layout.
		for (TextView v : new TextView[] { text, button, edit }) {
			assertNotNull(fonts.getTypeface(v));
			assertEquals(fonts.getTypeface(v), v.getTypeface());
			typefaces.add(v.getTypeface());
		}
		// Three different typefaces show that the provider chooses by view class.
		assertEquals(3, new java.util.HashSet<Object>(typefaces).size());
		TextView inflated = (TextView) screen.inflate(android.R.layout.simple_list_item_1);
		// Inflating simple_list_item_1 gives a plain TextView, which gets the same typeface as
		// text.
		assertEquals(fonts.getTypeface(text), inflated.getTypeface());
	}

	/**
	 * Image bytes served for every request in the loading test.
	 */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGP4z8AARww4OQD1MQv1NXv7ggAAAABJRU5ErkJggg==");

	/** Hears the view's loading events. */
	static class Events extends SimpleImageLoadingListener {
		final List<String> heard = new ArrayList<String>();

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			heard.add("started");
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			heard.add("complete");
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			heard.add("failed");
		}
	}

	/**
	 * Null when nothing is shown; any drawable that is set is expected to be a BitmapDrawable.
	 */
	private static Bitmap shown(ImageViewLoading view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void imageViewLoadsImagesFromUrls() throws Exception {
		List<String> asked = new ArrayList<String>();
		// Records each path asked for, so the test can tell later that /b.png was fetched.
		HttpServer server = Servers.http(ex -> {
			asked.add(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(200, PNG.length);
			ex.getResponseBody().write(PNG);
			ex.close();
		});
		try {
			ImageViewLoading view = new ImageViewLoading(context);
			Events events = new Events();
			view.setListener(events);
			String url = url(server, "/a.png");
			// True when the URL is new and a load starts.
			assertTrue(view.setImageDrawable(url));
			await(() -> shown(view) != null);
			// The test expects the served image to be 4 pixels wide.
			assertEquals(4, shown(view).getWidth());
			assertEquals("[started, complete]", events.heard.toString());
			// Setting the URL that is already set gives false.
			assertFalse(view.setImageDrawable(url));

			view.reload();
			// reload runs a second load, adding started and complete again for four events in all.
			await(() -> events.heard.size() == 4);
			assertEquals(url, view.getUrl());

			LinearLayout tree = new LinearLayout(context);
			tree.addView(view);
			ImageCache.Utils.unbind(tree);
			// Unbinding the tree clears the view's drawable; refresh then loads the same URL
			// again.
			assertNull(shown(view));
			view.refresh();
			await(() -> shown(view) != null);

			view.stopLoading();
			assertNull(view.getUrl());
			// stopLoading clears both the URL and the image.
			assertNull(shown(view));

			String other = url(server, "/b.png");
			assertTrue(view.setImageDrawableWithoutRefresh(other));
			// Like setImageDrawable, this gives true only for a URL that is not already set, and
			// the image still arrives from /b.png.
			assertFalse(view.setImageDrawableWithoutRefresh(other));
			await(() -> shown(view) != null && asked.contains("/b.png"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFailingUrlReachesOnLoadingFailed() throws Exception {
		HttpServer server = Servers.http(ex -> Servers.reply(ex, 404, "none"));
		try {
			ImageViewLoading view = new ImageViewLoading(context);
			Events events = new Events();
			view.setListener(events);
			view.setImageDrawable(url(server, "/missing.png"));
			await(() -> events.heard.contains("failed"));
			// A failed load leaves the view empty.
			assertNull(shown(view));
		} finally {
			server.stop(0);
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void overscrollIsCappedAt200Dp() {
		// Anonymous subclasses reach the protected overScrollBy and read the scroll it produced.
		var list = new FendatraListView(context) {
			int pull(int max) {
				overScrollBy(0, -10000, 0, 0, 0, 0, 0, max, true);
				return getScrollY();
			}
		};
		var scroll = new FendatraScroll(context) {
			int pull(int max) {
				overScrollBy(0, 10000, 0, 0, 0, 0, 0, max, true);
				return getScrollY();
			}
		};
		// OVER_SCROLL_ALWAYS allows overscroll whatever the content size.
		list.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		scroll.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		// At xhdpi one dp is two pixels, so the cap is 400 px: the list stops at -400 though the
		// caller allowed only 5, and the scroll stops at 400 though it allowed 100000.
		assertEquals(-400, list.pull(5));
		assertEquals(400, scroll.pull(100000));
	}
}
