/*
 * Tests the L logging facade and the loggers it makes by reading what Robolectric's ShadowLog
 * captured. L keeps its loggers in static fields, so resetL clears them by reflection before each
 * test to return to the state before getInstance(context) first runs. The first test checks that
 * nothing logged before setup is printed, and which level and tag each call prints with; the
 * second checks that a context without resources leaves logging off.
 */
package com.fendatra.util.logging;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.util.Log;

import com.fendatra.util.NormalActivity;
import com.fendatra.util.ui.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LTest {

	public static class Screen extends NormalActivity {
	}

	/** Each test starts before L's first getInstance(context). */
	@Before
	public void resetL() throws Exception {
		for (String name : new String[] { "vLog", "dLog", "eLog", "iLog" }) {
			java.lang.reflect.Field f = L.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** What was printed under the tags, as "level tag: message". */
	private static List<String> printed(String... tags) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (java.util.Arrays.asList(tags).contains(item.tag)) {
				// Android's priorities run VERBOSE, DEBUG, INFO, WARN, ERROR upward from VERBOSE,
				// so type minus VERBOSE indexes the matching letter.
				out.add("VDIWE".charAt(item.type - Log.VERBOSE) + " " + item.tag + ": " + item.msg);
			}
		}
		return out;
	}

	@Test
	public void loggersPrintUnderTheTagOnceSetUp() {
		// Both lines are logged before getInstance and must not appear in the output.
		L.v("early");
		L.createE("own").log("early");
		Logger master = L.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("fendatra", master.getTag());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("a", "1"));
		params.add(new BasicNameValuePair("b", "2"));
		// L.v prints at debug level, as "D fendatra: v" in the expected list shows.
		L.v("v");
		L.d(1);
		L.e('e');
		L.i(true);
		// The URL and params are joined as url?a=1&b=2.
		L.i("url", params);
		L.createV("own").log("v");
		L.createD("own").log("d");
		L.createE("own").log("e");
		// A null tag falls back to fendatra.
		L.createI(null).log("i");
		Screen screen = Robolectric.buildActivity(Screen.class).create().get();
		// NormalActivity's e and i print through the same fendatra tag.
		screen.e("url", params);
		screen.i(2.5);
		ImageCache.recycle(screen);
		assertEquals("[D fendatra: v, D fendatra: 1, E fendatra: e, I fendatra: true, I fendatra: url?a=1&b=2,"
				+ " V own: v, D own: d, E own: e, I fendatra: i, E fendatra: url?a=1&b=2, I fendatra: 2.5,"
				+ " D fendatra: Recycling cache: Not implemented yet]", printed("fendatra", "own").toString());
		// A URL that already ends in ? gives the same string, so no second ? is added.
		assertEquals("url?a=1&b=2", L.formatRequest("url?", params));
	}

	@Test
	public void withoutItsResourcesTheLoggerIsOff() {
		// A ContextWrapper with no base context offers no resources, so the logger is made with
		// logging off but the same tag.
		Logger master = L.getInstance(new ContextWrapper(null));
		assertEquals(false, master.isLogging());
		assertEquals("fendatra", master.getTag());
		L.d("d");
		L.createI("own").log("i");
		assertEquals("[]", printed("fendatra", "own").toString());
	}
}
