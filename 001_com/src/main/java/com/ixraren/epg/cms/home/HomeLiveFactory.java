/*
 * Parses a JSON object whose "data" array lists live TV channels, turning each element into a
 * TelevisionLiveInfo that is returned as a HomeInfo for the home screen. Each entry gets fixed
 * item, layout and content type codes, and its channel fields are then copied from the matching
 * keys. Any other key, at either level, is skipped so the reader stays on the right token.
 * getAssertFileName supplies "_live.json" to the base class, and createUri returns null.
 */
package com.ixraren.epg.cms.home;

import android.text.TextUtils;
import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.cms.home.live.TelevisionLiveInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请查看CMS文档。获取HomeInfo使用这个Factory
 */
public class HomeLiveFactory extends HttpJsonFactoryBase<ArrayList<HomeInfo>> {

	public static void main(String[] args) {
		System.out.println("test");
	}

	public HomeLiveFactory(String uri) {
		super(uri);
	}

	//解析热门界面中的直播参数
	@Override
	protected ArrayList<HomeInfo> analysisData(JsonReader reader) throws IOException {
		// The capacity of 10 only sizes the first allocation. If the JSON has no "data" key or an
		// empty array, the result is an empty list rather than null.
		ArrayList<HomeInfo> featuredInfos = new ArrayList<HomeInfo>(10);

		reader.beginObject();

		while (reader.hasNext()) {
			String name = reader.nextName();

			if (name.equals("data")) {
				reader.beginArray();

				while (reader.hasNext()) {
					TelevisionLiveInfo res = new TelevisionLiveInfo();
					reader.beginObject();

					// These codes are set on every entry whatever the JSON holds, since no key in
					// the loop below overrides them.
					res.item_type = 4;
					res.layout_type = 2;
					res.content_type = 52;

					while (reader.hasNext()) {
						name = reader.nextName();

						if (name.equals("tv_id")) {
							res.content_id = reader.nextInt();

						} else if (name.equals("tv_name")) {
							// Empty strings are ignored, so a blank value leaves the field
							// unchanged.
							String value = reader.nextString();
							if (!TextUtils.isEmpty(value)) {
								res.title = value;
							}
						} else if (name.equals("tv_icon")) {
							String value = reader.nextString();
							if (!TextUtils.isEmpty(value)) {
								res.icon = value;
							}
						} else if (name.equals("tv_img")) {
							//取背景图片
							String value = reader.nextString();
							if (!TextUtils.isEmpty(value)) {
								res.bg = value;
							}
						} else if (name.equals("current_begin")) {
							//取正在播出节目开始播放时间
							String value = reader.nextString();
							if (!TextUtils.isEmpty(value)) {
								res.programTime = value;
							}
						} else if (name.equals("current_end")) {
							//取正在播出节目结束播放时间
							String value = reader.nextString();
							// The end time is appended to the begin time, so begin "20:00" and end
							// "21:00" give programTime "20:00-21:00". This reads as a range only
							// when current_begin comes before current_end in the object.
							if (!TextUtils.isEmpty(value)) {
								res.programTime += "-" + value;
							}
						} else if (name.equals("current_play")) {
							//取正在播出的节目名称
							String value = reader.nextString();
							if (!TextUtils.isEmpty(value)) {
								res.programName = value;
							}
						} else {
							// 跳过所有未知的Value
							reader.skipValue();
						}
					}

					featuredInfos.add(res);

					reader.endObject();
				}

				reader.endArray();

			} else {
				// 跳过所有未知的Value
				reader.skipValue();
			}
		}
		// A structural mismatch makes the reader throw instead of returning, so a partly built
		// list never reaches the caller.
		reader.endObject();

		return featuredInfos;
	}

	@Override
	public String getAssertFileName() {
		return "_live.json";
	}

	@Override
	protected String createUri(List<String> parameters) {
		return null;
	}

}
