/*
 * Keeps one SQLite table of cached resources, one row per key; the key is the primary key. Each
 * row names the file that holds the contents. Reads turn cursor rows into Resource objects through
 * read(), which takes columns by their position in COLUMNS. Writes turn a Resource into column
 * values through values(). Every public method is synchronized on the adapter, so calls on one
 * instance never interleave.
 */
package com.fendatra.cacher.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendatra.cacher.data.Resource;

import java.util.ArrayList;

/**
 * The table of cached resources: one row a key, naming the file that holds its contents.
 */
public class CacheAdapter extends SQLiteOpenHelper {

	private static final String DATABASE = "fendatra_cacher.db";
	/**
	 * Raising this runs onUpgrade, which drops the table and every stored row rather than
	 * migrating them.
	 */
	private static final int VERSION = 1;
	private static final String TABLE = "cache";
	/**
	 * read() takes values by index, so this order must match the order of the Resource
	 * constructor's arguments.
	 */
	private static final String[] COLUMNS = { "resource", "location", "size", "time", "life" };

	public CacheAdapter(Context context) {
		super(context, DATABASE, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (resource TEXT PRIMARY KEY, location TEXT NOT NULL,"
				+ " size INTEGER, time INTEGER, life INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public synchronized ArrayList<Resource> getResources() {
		ArrayList<Resource> resources = new ArrayList<Resource>();
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				resources.add(read(c));
			}
		} finally {
			c.close();
		}
		return resources;
	}

	/** The row of the key, or null */
	public synchronized Resource getResource(String resource) {
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "resource = ?", new String[] { resource },
				null, null, null);
		try {
			// The key is the primary key, so at most one row can match.
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	public synchronized void addResource(Resource r) {
		// A key that already has a row breaks the primary key; insert then returns -1 instead of
		// throwing, and that result is dropped here, so an existing key needs updateResource.
		getWritableDatabase().insert(TABLE, null, values(r));
	}

	public synchronized void updateResource(Resource r) {
		// Matches on the key alone; a key with no row changes nothing.
		getWritableDatabase().update(TABLE, values(r), "resource = ?", new String[] { r.getResource() });
	}

	public synchronized void deleteResource(String resource) {
		getWritableDatabase().delete(TABLE, "resource = ?", new String[] { resource });
	}

	public synchronized void clearCacheTable() {
		// Removes the rows only; the files they name stay on disk.
		getWritableDatabase().delete(TABLE, null, null);
	}

	private static Resource read(Cursor c) {
		// Indexes 0 to 4 follow the order of COLUMNS.
		return new Resource(c.getString(0), c.getString(1), c.getLong(2), c.getLong(3), c.getLong(4));
	}

	private static ContentValues values(Resource r) {
		ContentValues v = new ContentValues();
		v.put("resource", r.getResource());
		v.put("location", r.getLocation());
		v.put("size", r.getSize());
		v.put("time", r.getTime());
		v.put("life", r.getLife());
		return v;
	}
}
