/*
 * Gson maps the answer's "v" object into v; toString prints it through VideoInfoBase's own
 * toString.
 */
package com.ixraren.epg.gson.epg.list;

import java.io.Serializable;

/**
 * Answer of the json detail api (Gson): the program's facts in "v".
 */
public class DetailVideoObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public VideoInfoBase v;

	@Override
	public String toString() {
		return "DetailVideoObj [v=" + v + "]";
	}
}
