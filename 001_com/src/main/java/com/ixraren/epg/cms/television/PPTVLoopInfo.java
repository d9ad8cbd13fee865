/*
 * Holds one carousel program or station entry and reads it from a JSON object. The factories in
 * this package build lists of these.
 */
package com.ixraren.epg.cms.television;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public class PPTVLoopInfo {
	public int id;
	public int epg_id;
	public String title;
	public int station_id;
	public String tv_name;
	public String tv_img;
	/**
	 * begin_time and end_time keep the raw strings from the response, with no parsing here.
	 */
	public String begin_time;
	public String end_time;
	public String playDate;//播放日期
	public int type;
	public String duration;

	/**
	 * Expects the reader at an object or a null; a null is consumed and null is returned. JSON
	 * keys map to fields, for example img to tv_img and beginTime to begin_time. Unknown keys are
	 * skipped.
	 */
	public static PPTVLoopInfo build(JsonReader reader) throws IOException {
		PPTVLoopInfo loopInfo = new PPTVLoopInfo();
		if(reader.peek().equals(JsonToken.NULL)) {
			reader.nextNull();
			return null;
		}
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if ("id".equals(name)) {
				loopInfo.id = reader.nextInt();
			} else if ("epg_id".equals(name)) {
				loopInfo.epg_id = reader.nextInt();
			} else if ("title".equals(name)) {
				loopInfo.title = reader.nextString();
			} else if ("img".equals(name)) {
				loopInfo.tv_img = reader.nextString();
			} else if ("station_id".equals(name)) {
				loopInfo.station_id = reader.nextInt();
			} else if ("beginTime".equals(name)) {
				loopInfo.begin_time = reader.nextString();
			} else if ("endTime".equals(name)) {
				loopInfo.end_time = reader.nextString();
			} else if ("playDate".equals(name)) {
				loopInfo.playDate = reader.nextString();
			} else if ("type".equals(name)) {
				loopInfo.type = reader.nextInt();
			} else if ("duration".equals(name)) {
				loopInfo.duration = reader.nextString();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return loopInfo;
	}

	/**
	 * Two entries are equal if either epg_id or title matches, so this is not transitive, and
	 * a null title matches no title.
	 */
	public boolean equals(Object object) {
		if (object instanceof PPTVLoopInfo) {
			PPTVLoopInfo info = (PPTVLoopInfo) object;
			return epg_id == info.epg_id || (title != null && title.equals(info.title));
		}
		return false;
	}
	
	/**
	 * Hashing by epg_id alone keeps entries that are equal through epg_id in the same bucket.
	 */
	public int hashCode() {
		return epg_id;
	}
}
