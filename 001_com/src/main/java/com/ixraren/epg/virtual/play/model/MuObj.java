/*
 * Reads itself from an android JsonReader that is positioned at a value. build consumes that whole
 * value, so afterwards the reader is ready for the next one.
 */
package com.ixraren.epg.virtual.play.model;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;

/**
 * One ft of a virtual site's play section with its m3u/m4u url.
 */
public class MuObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ft = 0;
	private String url;

	/**
	 * Returns null for a JSON null; url stays null when the key is absent, and ft stays 0.
	 */
	public static MuObj build(JsonReader reader) throws IOException {
		MuObj obj = null;
		// A null must be consumed with nextNull; otherwise the reader stays on it and the caller's
		// next read fails.
		if (reader.peek().equals(JsonToken.NULL)) {
			reader.nextNull();
		} else {
			obj = new MuObj();
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if ("ft".equals(name)) {
					// nextInt throws when ft is not a number that fits in an int.
					obj.setFt(reader.nextInt());
				} else if ("url".equals(name)) {
					obj.setUrl(reader.nextString());
				} else {
					// Unknown keys are skipped along with their values, so extra fields in the
					// answer do not break parsing.
					reader.skipValue();
				}
			}
			reader.endObject();
		}
		return obj;
	}

	public int getFt() {
		return ft;
	}

	public void setFt(int ft) {
		this.ft = ft;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "MuObj [ft=" + ft + ", url=" + url + "]";
	}
}
