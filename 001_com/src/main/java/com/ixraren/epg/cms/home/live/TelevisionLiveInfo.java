/*
 * Describes one live TV channel as a HomeInfo, adding the channel name and the programme now
 * playing. build reads a single JSON element and returns null for JSON null. Otherwise it fills
 * fields from known keys and tags the result with the PLAYER content type. equals and hashCode
 * identify channels mainly by content_id.
 */
package com.ixraren.epg.cms.home.live;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixraren.epg.cms.home.HomeInfo;
import com.ixraren.epg.cms.home.HomeInfo$ContentType;

import java.io.IOException;

/**
 * 直播列表数据结构
 * 
 */
public class TelevisionLiveInfo extends HomeInfo {

	public String tv_name;// 直播频道名称
	public String current_play;// 正在播放的节目名称
	public String current_begin;// 正在播放的节目开始播放时间
	public String current_end;// 正在播放的节目结束播放时间
	/**
	 * These two fields are filled by HomeLiveFactory, not by build.
	 */
	public String programName;
	public String programTime;
	public boolean isMoreItem = false;

	/**
	 * 通过JsonReader实例化TelevisionLiveInfo对象
	 * 
	 * @param reader
	 *            JsonReader
	 * @return TelevisionLiveInfo，JSON为null时返回null
	 * @throws IOException
	 */
	public static TelevisionLiveInfo build(JsonReader reader)
					throws IOException {
		TelevisionLiveInfo featuredInfo = new TelevisionLiveInfo();

		// nextNull consumes the null token so the caller's array loop can move on to the next
		// element.
		if (reader.peek().equals(JsonToken.NULL)) {
			reader.nextNull();

			featuredInfo = null;

		} else {
			reader.beginObject();

			while (reader.hasNext()) {
				String name = reader.nextName();

				if ("id".equals(name)) {
					featuredInfo.id = reader.nextInt();

				} else if ("tv_id".equals(name)) {
					featuredInfo.content_id = reader.nextInt();
				} else if ("tv_name".equals(name)) {
					featuredInfo.tv_name = reader.nextString();
				} else if ("tv_icon".equals(name)) {
					featuredInfo.icon = reader.nextString();
				} else if ("atv_img".equals(name)) {
					// Here the background comes from "atv_img", whereas HomeLiveFactory reads
					// "tv_img".
					featuredInfo.bg = reader.nextString();
				} else if ("current_play".equals(name)) {
					featuredInfo.current_play = reader.nextString();
				} else if ("current_begin".equals(name)) {
					featuredInfo.current_begin = reader.nextString();
				} else if ("current_end".equals(name)) {
					featuredInfo.current_end = reader.nextString();
				} else {
					// 跳过所有未知的Value
					reader.skipValue();
				}
			}

			reader.endObject();

			// 整理数据
			featuredInfo.content_type = HomeInfo$ContentType.PLAYER.ordinal();

		}
		return featuredInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof TelevisionLiveInfo) {
			TelevisionLiveInfo info = (TelevisionLiveInfo) o;
			// Two entries match when their content_id values are equal or when this title is
			// non-null and equal to the other's. For example, ids 3 and 5 both titled "News" count
			// as equal.
			return (this.content_id == info.content_id || (this.title != null && this.title.equals(info.title)));
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.content_id;
	}
}
