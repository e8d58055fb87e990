/*
 * Robolectric tests of Cacher's three tiers: a file per key in the cache directory, a row per key
 * in the CacheAdapter table, and values held in RAM. Each test tells the tiers apart by removing
 * one of them. clearRamCache forces a read through the row and the file, and deleting the file
 * shows whether RAM still answers. Cacher is a singleton, so tearDown destroys it and closes this
 * test's own table handle, which keeps one test's state out of the next.
 */
package com.fendatra.cacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fendatra.cacher.sql.CacheAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacherTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A second handle on the same database, used to inspect the rows that Cacher writes.
	 */
	private final CacheAdapter table = new CacheAdapter(context);

	@After
	public void tearDown() {
		Cacher.destroy();
		table.close();
	}

	private File[] cacheFiles() {
		// Files only, so a directory made at a file's path is not counted.
		return context.getCacheDir().listFiles(File::isFile);
	}

	@Test
	public void setThenGetFromRamFileAndTable() throws Exception {
		Cacher cacher = Cacher.getInstance(context);
		assertTrue(cacher.set("key", "value", 60000));
		// the value is written to one file inside the cache directory
		File[] files = cacheFiles();
		assertEquals(1, files.length);
		assertEquals("value", new String(Files.readAllBytes(files[0].toPath())));
		assertEquals(files[0].getPath(), table.getResource("key").getLocation());

		cacher.clearRamCache();
		assertEquals("value", cacher.get("key"));

		Cacher.destroy();
		assertNull(Cacher.getInstance());
		// A fresh instance starts with empty RAM, so this read goes through the row and the file
		// and then holds the value in RAM.
		assertEquals("value", Cacher.getInstance(context).get("key"));

		// now held in RAM: it is given back even with its file gone
		files[0].delete();
		assertEquals("value", Cacher.getInstance().get("key"));
	}

	@Test
	public void spentLifeDropsTheEntryAndZeroLifeStays() throws Exception {
		Cacher cacher = Cacher.getInstance(context);
		// A life of 1 ms is spent by the 20 ms sleep; get then drops the row and the file as well
		// as returning null.
		cacher.set("short", "gone", 1);
		cacher.set("forever", "kept", 0);
		Thread.sleep(20);
		assertNull(cacher.get("short"));
		assertNull(table.getResource("short"));
		assertEquals(1, cacheFiles().length);
		assertEquals("kept", cacher.get("forever"));
		// a life of 0 is held in RAM too
		cacheFiles()[0].delete();
		assertEquals("kept", cacher.get("forever"));
	}

	@Test
	public void setOnAStoredKeyOverwritesItsFileAndRow() {
		Cacher cacher = Cacher.getInstance(context);
		cacher.set("key", "first", 0);
		cacher.set("key", "second", 60000);
		assertEquals(1, cacheFiles().length);
		assertEquals(1, table.getResources().size());
		// Stored as now plus 60000 ms, so it is past the current time.
		assertTrue(table.getResource("key").getLife() > System.currentTimeMillis());
		cacher.clearRamCache();
		assertEquals("second", cacher.get("key"));

		// a write that fails is reported and keeps the stored value
		File file = cacheFiles()[0];
		file.delete();
		// A directory at the file's path makes the next write fail.
		file.mkdir();
		assertFalse(cacher.set("key", "third", 60000));
		assertEquals("second", cacher.get("key"));
	}

	@Test
	public void aValueOverTheRamCapIsStoredButNotHeld() {
		Cacher cacher = Cacher.getInstance(context);
		// A cap of 4 characters; "too long" has 8, so it goes to the file and the table only.
		cacher.setMaxMemoryToUse(4);
		cacher.set("key", "too long", 60000);
		assertEquals("too long", cacher.get("key"));
		// not in RAM: with its file gone it is gone
		cacheFiles()[0].delete();
		// A get whose file is missing also drops the row.
		assertNull(cacher.get("key"));
		assertNull(table.getResource("key"));

		// a key held in RAM, overwritten with a value longer than the room left
		cacher.setMaxMemoryToUse(100);
		cacher.set("held", "short", 60000);
		// The answer must be the new value, not the stale "short" still in RAM, even though the
		// new value cannot be held.
		cacher.setMaxMemoryToUse(8);
		cacher.set("held", "longer than eight", 60000);
		assertEquals("longer than eight", cacher.get("held"));
	}

	/** The key's value, with its file gone: what RAM holds. */
	private String fromRam(Cacher cacher, String key) {
		new File(table.getResource(key).getLocation()).delete();
		return cacher.get(key);
	}

	@Test
	public void ramRoomIsGivenBackOnOverwriteClearAndDelete() {
		Cacher cacher = Cacher.getInstance(context);
		// each value takes seven of the eight characters of RAM
		cacher.setMaxMemoryToUse(8);
		cacher.set("a", "1234567", 60000);
		// The cap is 8 and each value takes 7, so this value fits only if the overwrite gave back
		// the first value's 7.
		cacher.set("a", "7654321", 60000);
		assertEquals("7654321", fromRam(cacher, "a"));
		cacher.clearRamCache();
		// Held only if clearRamCache gave the room back; the same holds for deleteCache and c
		// below.
		cacher.set("b", "1234567", 60000);
		assertEquals("1234567", fromRam(cacher, "b"));
		cacher.deleteCache();
		cacher.set("c", "1234567", 60000);
		assertEquals("1234567", fromRam(cacher, "c"));
	}

	@Test
	public void deleteCacheRemovesFilesRowsAndRam() {
		Cacher cacher = Cacher.getInstance(context);
		cacher.set("a", "1", 60000);
		cacher.set("b", "2", 0);
		cacher.deleteCache();
		assertEquals(0, cacheFiles().length);
		assertTrue(table.getResources().isEmpty());
		assertNull(cacher.get("a"));
		// Checks only that "b" is no longer returned, whatever get gives instead.
		assertFalse("b".equals(cacher.get("b")));
	}
}
