/*
 * Builds a list of live channels from a JSON object's "data" array, handing each element to
 * TelevisionLiveInfo.build. Other top-level keys are skipped, and createUri returns null.
 */
package com.ixraren.epg.cms.home.live;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TelevisionLiveFactory extends
				HttpJsonFactoryBase<ArrayList<TelevisionLiveInfo>> {

	//解析直播列表
	@Override
	protected ArrayList<TelevisionLiveInfo> analysisData(JsonReader reader)
					throws IOException {

		ArrayList<TelevisionLiveInfo> featuredInfos = new ArrayList<TelevisionLiveInfo>(
						10);

		reader.beginObject();

		while (reader.hasNext()) {
			String name = reader.nextName();

			if (name.equals("data")) {

				reader.beginArray();

				while (reader.hasNext()) {
					// build returns null for a JSON null element, so the list can contain null
					// entries.
					featuredInfos.add(TelevisionLiveInfo.build(reader));
				}

				reader.endArray();

			} else {
				// 跳过所有未知的Value
				reader.skipValue();
			}
		}
		reader.endObject();

		return featuredInfos;
	}

	@Override
	protected String createUri(List<String> parameters) {
		return null;
	}

}
