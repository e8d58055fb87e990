/*
 * Pairs a stored Resource row with its file's text, copying the row's five values into this
 * object.
 */
package com.fendatra.cacher.data;

/**
 * A Resource held in RAM with its contents.
 */
public class ExtendedResource extends Resource {

	private String contents;

	public ExtendedResource(Resource r, String contents) {
		super(r.getResource(), r.getLocation(), r.getSize(), r.getTime(), r.getLife());
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}
