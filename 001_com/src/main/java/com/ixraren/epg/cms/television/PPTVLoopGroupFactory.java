/*
 * Requests the launcher carousel list from the CMS host with the caller's parameters. It turns the
 * response's data array into PPTVLoopInfo entries and skips other top-level members.
 */
package com.ixraren.epg.cms.television;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播电视分组获取（首页）
 */
public class PPTVLoopGroupFactory extends HttpJsonFactoryBase<ArrayList<PPTVLoopInfo>> {

	@Override
	protected String createUri(List<String> para) {
		return UriUtils.createUri(UriUtils.getCmsHost(), "launcher/carousel", para);
	}

	@Override
	protected ArrayList<PPTVLoopInfo> analysisData(JsonReader reader) throws IOException {
		ArrayList<PPTVLoopInfo> tvLoopGroup = new ArrayList<PPTVLoopInfo>(10);
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("data")) {
				reader.beginArray();
				while (reader.hasNext()) {
					// A null array element is added as a null entry, since build returns null for
					// it. An absent data member yields an empty list.
					tvLoopGroup.add(PPTVLoopInfo.build(reader));
				}
				reader.endArray();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return tvLoopGroup;
	}

}
