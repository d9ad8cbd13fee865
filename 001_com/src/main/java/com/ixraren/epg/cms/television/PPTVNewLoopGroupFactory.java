/*
 * Fetches the carousel TV station list and parses the response's data array into PPTVLoopInfo
 * entries.
 */
package com.ixraren.epg.cms.television;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播TV列表
 *
 */
public class PPTVNewLoopGroupFactory extends HttpJsonFactoryBase<ArrayList<PPTVLoopInfo>>{

	@Override
	protected ArrayList<PPTVLoopInfo> analysisData(
			JsonReader reader) throws IOException {
		ArrayList<PPTVLoopInfo> tvLoopGroup = new ArrayList<PPTVLoopInfo>(10);
		reader.beginObject();
		while(reader.hasNext()){
			String name = reader.nextName();
			if(name.equals("data")){
				reader.beginArray();
				while (reader.hasNext()) {
					// Null array elements become null entries, because build returns null for
					// them.
					tvLoopGroup.add(PPTVLoopInfo.build(reader));
				}
				reader.endArray();
			}else{
				reader.skipValue();
			}
		}
		reader.endObject();
		return tvLoopGroup;
	}

	@Override
	protected String createUri(List<String> para) {
		// type and version are set with replace, while token and count go through addMissing. The
		// request always targets carousel/tvstation on the CMS host.
		UriUtils.addMissing(para);
		UriUtils.addMissing(para, "token", UriUtils.getCmsToken());
		UriUtils.addMissing(para, "count", "1000");
		UriUtils.replace(para, "type", "all");
		UriUtils.replace(para, "version", UriUtils.Version);
		return UriUtils.createUri(UriUtils.getCmsHost(),"carousel/tvstation", para);
	}

}
