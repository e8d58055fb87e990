package com.fendatra.cacher;

import android.content.Context;
import android.util.Log;

import com.fendatra.cacher.data.ExtendedResource;
import com.fendatra.cacher.data.Resource;
import com.fendatra.cacher.sql.CacheAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Provides a simple fast cache on top of the Internet Cache Directory. Can be
 * used anywhere in Android.
 */
public class Cacher {
	private final static String LOGTAG = "fendatra-cacher";

	private static Cacher instance;

	/** The CacheAdapter for holding cached files */
	private CacheAdapter sql;

	/** The context the cache is using */
	private Context mContext;

	/** The progress in caching we have built */
	private double mMemoryUsage = 0;

	/**
	 * Default cap of 1048576 (1 MiB) on cached contents held in ram. It is compared against
	 * mMemoryUsage, which grows by each string's length().
	 */
	private double mMaxMemory = 1048576;

	/** Contents kept in memory, keyed by resource */
	private Hashtable<String, ExtendedResource> ram = new Hashtable<String, ExtendedResource>();

	private boolean mLogExceptions = false;

	private boolean mLogEvents = false;

	/**
	 * Only reached through getInstance(Context). The context is kept for getCacheDir() when naming
	 * new cache files.
	 */
	protected Cacher(Context context) {
		loge("new instanceeeeeeeeeeeeeeeeeeeeeeeee");
		sql = new CacheAdapter(context);
		mContext = context;
	}

	/**
	 * After this, getInstance() returns null until getInstance(Context) builds a new instance.
	 */
	public static void destroy() {
		if(instance != null) {
			instance.clear();
			instance.mContext = null;
			instance.sql = null;
		}
		instance = null;
	}

	private synchronized void clear() {
		ram.clear();
	}

	/**
	 * Deletes every file listed in the table, then empties the table and ram. A file that cannot
	 * be deleted is only logged, and its row is still cleared.
	 */
	public synchronized void deleteCache() {
		ArrayList<Resource> resources = sql.getResources();
		for (int i = 0; i < resources.size(); i++) {
			Resource resource = resources.get(i);
			File file = new File(resource.getLocation());
			boolean deleted = file.delete();
			if (deleted) {
				log("Deleted: " + resource.getResource());
			} else {
				log("Unable to Delete:" + resource.getResource());
			}
		}
		sql.clearCacheTable();
		clearRamCache();
	}

	public synchronized void clearRamCache() {
		ram.clear();
		mMemoryUsage = 0;
	}

	/**
	 * get the contents of the cached url return the contents as a string
	 */
	public String get(String resource) {
		log("Resource Requested: " + resource);
		
		// Ram is best check first
		String data = getResourceFromRam(resource);
		if (data != null) {
			log("Resource found in ram: " + resource);
			return data;
		}
		// Check if cached
		Resource r = sql.getResource(resource);
		log("Resource " + (r == null ? "not " : "") + "found: " + resource);
		if (r == null) {
			return null;
		}
		// Found a url for the resource, hopefully it exists.
		File cache = new File(r.getLocation());
		if (cache.exists()) {
			// Check that the life of the cache is OK
			if (r.getLife() < System.currentTimeMillis() && r.getLife() != 0) {
				log("Resource life ended: " + resource);
				cache.delete();
				sql.deleteResource(resource);
				return null;
			}
			log("Resource Content returned: " + resource);
			// found the file, read it and return the contents
			String val = read(cache);
			if (val != null) {
				if (putResourceInRam(r, val)) {
					log("Put in Ram Resource: " + resource);
				} else {
					log("Ram full for Resource: " + resource);
				}
			}
			return val;
		}
		// File wasn't found, delete entry from list and return null
		log("Deleting - Resource not found: " + resource);
		// A row whose file is gone is removed, so later calls skip the disk check.
		sql.deleteResource(resource);
		return null;
	}

	/**
	 * Set the contents for the cache with a life in milliseconds
	 */
	public boolean set(String resource, String value, long life) {
		// getBytes() uses the platform default charset, the same one read() decodes with.
		Resource r = setPersistentCache(resource, value.getBytes(), life);
		if (r != null) {
			log("Setting Resource: " + resource);
			if (putResourceInRam(r, value)) {
				log("Put in Ram Resource: " + resource);
			} else {
				log("Ram full for Resource: " + resource);
			}
			return true;
		}
		return false;
	}

	/**
	 * It is not always a good idea to use the cacher in RAM, especially when the user 
	 * is on a low end phone. 
	 * It is useful to use an upper limit (in bytes), to make sure the cachers don't eat up
	 * all the ram.
	 * 
	 * @param bytes you are willing to use (7MB=7,000,000)
	 */
	public void setMaxMemoryToUse(int bytes) {
		// Counted against String.length() of cached contents, so this is a character count.
		mMaxMemory = bytes;
	}

	private synchronized Resource setPersistentCache(String resource, byte[] data, long life) {
		// need context to create a file, if it isn't there then return null
		if (mContext == null) {
			return null;
		}
		// If not zero, give the life a real time
		if (life != 0) {
			// Relative life becomes an absolute expiry, e.g. life 60000 set at time t expires at t
			// + 60000.
			life = System.currentTimeMillis() + life;
		}
		// Save to the sql and disk cache.
		Resource r = sql.getResource(resource);
		log("Setting " + (r == null ? "new" : "old") + " Resource: " + resource);
		boolean exists = r != null;
		// get the file
		String f = (exists) ? r.getLocation() : getFile(resource);
		File file = new File(f);
		// If we achieved the resource from the sql then replace the old one
		if (exists) {
			// write the data received to the cache file
			boolean success = write(file, data);
			if (success) {
				r = new Resource(resource, f, data.length, System.currentTimeMillis(), life);
				log("Overwriting old Resource succeeded: " + resource);
				sql.updateResource(r);
			} else {
				log("Overwriting old Resource failed: " + resource);
				r = null;
			}
		} else {
			// The hashed path is taken on disk with no table row, so digits are appended until a
			// free name is found, e.g. "abc" then "abc0", "abc1".
			if (file.exists()) {
				log("Getting new File for Setting Resource: " + resource);
				String base = f;
				int i = 0;
				do {
					f = base + String.valueOf(i);
					file = new File(f);
					i++;
				} while (file.exists());
			}
			// file doesn't exist, insert the new resource file
			boolean success = write(file, data);
			if (success) {
				r = new Resource(resource, f, data.length, System.currentTimeMillis(), life);
				log("Setting new Resource succeeded: " + resource);
				sql.addResource(r);
			} else {
				log("Setting new Resource failed: " + resource);
			}
		}
		return r;
	}

	/** Get the Resource from the Ram that was put there */
	private String getResourceFromRam(String resource) {
		try {
			ExtendedResource extendedResource = ram.get(resource);
			// Got it
			if (extendedResource.getLife() > System.currentTimeMillis() || extendedResource.getLife() == 0) {
				return extendedResource.getContents();
			}
		} catch (Exception e) {
			log(e);
		}
		return null;
	}

	private boolean putResourceInRam(Resource r, String contents) {
		// The key's old entry, if any, gives its room back first.
		ExtendedResource old = ram.remove(r.getResource());
		if (old != null) {
			mMemoryUsage -= old.getContents().length();
		}
		// The test is strictly greater, e.g. max 1048576, usage 1048000 and 576 chars gives
		// 1048576, which is not greater, so the entry is rejected.
		if (mMaxMemory > mMemoryUsage + contents.length()) {
			ExtendedResource extendedResource = new ExtendedResource(r, contents);
			ram.put(r.getResource(), extendedResource);
			mMemoryUsage += contents.length();
			log("Remaining memory: " + String.valueOf(mMaxMemory - mMemoryUsage) + " bytes");
			return true;
		}
		return false;
	}

	/** Gets the path for the cache file */
	private String getFile(String resource) {
		return mContext.getCacheDir() + File.separator + MD5(resource);
	}

	/**
	 * Replaces '/', ':' and '~' so the name cannot add directories to the cache path.
	 */
	private static String hash(String resource) {
		String hash = resource;
		hash = hash.replace("/", "l");
		hash = hash.replace(":", "+");
		hash = hash.replace("~", "s");
		return hash;
	}

	/**
	 * Each digest byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so the name is 32
	 * characters. Falls back to hash() if MD5 is unavailable.
	 */
	private static String MD5(String resource) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(resource.getBytes());
			byte[] digest = m.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String h = Integer.toHexString(0xFF & digest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h.substring(0, 2));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			return hash(resource);
		}
	}

	private boolean write(File f, byte[] dataToSave) {
		boolean succeeded = false;
		try {
			log("Writing File: " + f.getAbsolutePath());
			try (FileOutputStream output = new FileOutputStream(f)) {
				output.write(dataToSave);
			}
			succeeded = true;
		} catch (Exception e) {
			log(e);
		}
		return succeeded;
	}

	private String read(File f) {
		String value = null;
		try {
			// Closing the stream closes its channel too.
			try (FileInputStream ios = new FileInputStream(f)) {
				FileChannel fc = ios.getChannel();
				// Maps the whole file read-only and decodes it with the default charset to match
				// set().
				MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
				Charset cs = Charset.defaultCharset();
				CharBuffer cb = cs.decode(buffer);
				value = cb.toString();
			}
			log("value=" + value);
		} catch (Exception e) {
			log(e);
		}
		return value;
	}

	public void setLogExceptions(boolean val) {
		mLogExceptions = val;
	}

	public void setLogEvents(boolean val) {
		mLogEvents = val;
	}

	private void log(String message) {
		if (mLogEvents) {
			Log.d(LOGTAG, message);
		}
	}

	private void loge(String message) {
		if (mLogEvents) {
			Log.e(LOGTAG, message);
		}
	}

	private void log(Exception e) {
		if (mLogExceptions) {
			Log.d(LOGTAG, "Exception", e);
		}
	}
	
	/**
	 * Only the first call's context is kept; contexts passed later are ignored.
	 */
	public static Cacher getInstance(Context context) {
		if(instance == null) {
			instance = new Cacher(context);
		}
		return instance;
	}
	
	/**
	 * Returns null before the first getInstance(Context) or after destroy().
	 */
	public static Cacher getInstance() {
		return instance;
	}
}
