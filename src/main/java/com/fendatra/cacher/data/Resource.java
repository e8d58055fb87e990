/*
 * Plain immutable value: the constructor sets all five fields once and the getters only read them
 * back; CacheAdapter maps each field to the table column of the same name.
 */
package com.fendatra.cacher.data;

/**
 * A cached resource: its key, the file that holds its contents, their size in bytes, when it
 * was stored and when its life ends (milliseconds since the epoch; 0 never ends).
 */
public class Resource {

	private String resource;
	private String location;
	private long size;
	private long time;
	/**
	 * An absolute end time, not a duration: after a set with 60000, CacherTest sees it exceed the
	 * current time.
	 */
	private long life;

	public Resource(String resource, String location, long size, long time, long life) {
		this.resource = resource;
		this.location = location;
		this.size = size;
		this.time = time;
		this.life = life;
	}

	public String getResource() {
		return resource;
	}

	public String getLocation() {
		return location;
	}

	public long getSize() {
		return size;
	}

	public long getTime() {
		return time;
	}

	public long getLife() {
		return life;
	}
}
