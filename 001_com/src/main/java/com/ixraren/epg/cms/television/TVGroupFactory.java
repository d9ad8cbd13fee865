/*
 * Fetches live TV station groups and parses the JSON reply into TVStationGroups with their
 * TVStation lists. groupId selects the mode for both createUri and analysisData. With 0, it
 * requests all groups and reads data as an array. Any other value requests that one group and
 * reads data as a single object. The optional less value only adds a query parameter.
 */
package com.ixraren.epg.cms.television;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.cms.television.model.TVStation;
import com.ixraren.epg.cms.television.model.TVStationGroup;
import com.ixraren.epg.cms.television.model.TVStationGroups;
import com.ixraren.epg.utils.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播分组
 */
public class TVGroupFactory extends HttpJsonFactoryBase<TVStationGroups> {
	private long groupId = 0;
	private String less = null;

	public TVGroupFactory() {
	}

	public TVGroupFactory(long id) {
		groupId = id;
	}

	public TVGroupFactory(long id, String less) {
		this.groupId = id;
		this.less = less;
	}

	/**
	 * Reads one group object: title, id, and a content array. Each content object becomes a
	 * TVStation with content_id, title, icon, current_play and id, and other keys are skipped.
	 */
	private TVStationGroup praseGroupObj(JsonReader jsonReader) throws IOException {
		TVStationGroup obj = new TVStationGroup();

		String key;

		jsonReader.beginObject();
		while (jsonReader.hasNext()) {

			key = jsonReader.nextName();

			if ("title".equals(key)) {
				obj.setTitle(jsonReader.nextString());
			} else if ("id".equals(key)) {
				obj.setId(jsonReader.nextLong());
			} else if ("content".equals(key)) {
				List<TVStation> list = new ArrayList<TVStation>();
				// The list is attached before it is filled, so the group holds every station
				// parsed so far.
				obj.setContent(list);

				jsonReader.beginArray();

				while (jsonReader.hasNext()) {
					TVStation tvObj = new TVStation();
					list.add(tvObj);

					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						key = jsonReader.nextName();


						if ("content_id".equals(key)) {
							tvObj.setContent_id(jsonReader.nextLong());
						} else if ("title".equals(key)) {
							tvObj.setTitle(jsonReader.nextString());
						} else if ("icon".equals(key)) {
							tvObj.setIcon(jsonReader.nextString());
						}  else if ("current_play".equals(key)) {
							tvObj.setCurrent_play(jsonReader.nextString());
						} else if ("id".equals(key)) {
							tvObj.setId(jsonReader.nextLong());
						} else {
							jsonReader.skipValue();
						}
					}
					jsonReader.endObject();

				}
				jsonReader.endArray();
			} else {
				jsonReader.skipValue();
			}

		}
		jsonReader.endObject();

		return obj;
	}

	@Override
	protected TVStationGroups analysisData(JsonReader jsonReader) throws IOException {
		TVStationGroups obj = new TVStationGroups();

		Log.e("-----", "devuser TVStationGroups AnalysisData" );
		// With a null reader, the result is an empty TVStationGroups with no data list.
		if( jsonReader != null ) {
			String key;

			jsonReader.beginObject();
			while (jsonReader.hasNext()) {

				key = jsonReader.nextName();

				if ("code".equals(key)) {
					obj.setCode(jsonReader.nextInt());

				} else if ("message".equals(key)) {
					obj.setMessage(jsonReader.nextString());
				} else if ("data".equals(key)) {
					List<TVStationGroup> list = new ArrayList<TVStationGroup>();
					obj.setData(list);

					if (groupId == 0) {
						jsonReader.beginArray();
						while (jsonReader.hasNext()) {
							list.add(praseGroupObj(jsonReader));
						}
						jsonReader.endArray();
					} else {
						list.add(praseGroupObj(jsonReader));
					}
				} else if( "count".equals(key) ) {
					jsonReader.nextInt();
				} else {
					jsonReader.skipValue();
				}

			}
			jsonReader.endObject();
		}
		Log.e("------tv group  ",obj == null? "null" : obj.toString());
		return obj;
	}

	@Override
	protected String createUri(List<String> para) {

		// Worked value: groupId 42 and less "1" give live_list/42?&version=3&<current
		// millis>&less=1 on the CMS host. The bare timestamp makes the address differ on each
		// call.
		String queryUrl = groupId == 0 ? "live_list?&version=3&" + System.currentTimeMillis()
				: "live_list/" + groupId + "?&version=3&" + System.currentTimeMillis();

		// less is appended only when it is neither null nor empty.
		if(!TextUtils.isEmpty(less)){
			queryUrl+="&less="+less;
		}

		Log.e("------live group: ", UriUtils.getCmsHost() + queryUrl);
		return UriUtils.getCmsHost() + queryUrl;
	}
}
