/*
 * Downloads the carousel program schedule for today and parses it into a list. The first element
 * may hold the server time instead of a program.
 */
package com.ixraren.epg.cms.television;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.DateUtils;
import com.ixraren.epg.utils.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 点播获取点播节目单
 */
public class PPTVLoopProgramFactory extends HttpJsonFactoryBase<ArrayList<PPTVLoopInfo>> {

	public PPTVLoopProgramFactory() {
	}
	
	public PPTVLoopProgramFactory(String cacheDir){
		super(cacheDir);
	}

	@Override
	protected String createUri(List<String> para) {
		// Gives today's date as month.day, for example March 5 gives "03.05".
		String date = DateUtils.dateToString(new Date(), "MM.dd");
		UriUtils.addMissing(para);
		
		UriUtils.addMissing(para, "token", UriUtils.getCmsToken());
		UriUtils.addMissing(para, "version", UriUtils.Version);
		
		UriUtils.addMissing(para, "start", "-1");
		UriUtils.addMissing(para, "end", "1");
		UriUtils.addMissing(para, "count", "1000");
		UriUtils.addMissing(para, "date", date);
		return UriUtils.createUri(UriUtils.getCmsHost(), "carousel/tvprogram", para);
	}

	@Override
	protected ArrayList<PPTVLoopInfo> analysisData(JsonReader reader)
			throws IOException {
		ArrayList<PPTVLoopInfo> pptvLoops = new ArrayList<PPTVLoopInfo>(10);
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("sysTime")) {
				// sysTime becomes a placeholder entry with begin_time and end_time both set to it.
				// It is inserted at index 0, so it comes first even when data precedes it. For
				// example, three programs plus sysTime give four entries with the time at index 0.
				// Without sysTime, index 0 is a program.
				PPTVLoopInfo sysTime = new PPTVLoopInfo();
				sysTime.begin_time = reader.nextString();
				sysTime.end_time = sysTime.begin_time;
				pptvLoops.add(0, sysTime);
			} else if (name.equals("data")) {
				reader.beginArray();
				while (reader.hasNext()) {
					pptvLoops.add(PPTVLoopInfo.build(reader));
				}
				reader.endArray();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return pptvLoops;
	}

	/**
	 * 直接下载更新节目单，忽略缓存直接下数据
	 * @param paras
	 */
	@Override
	public void downloaDatas(List<String> paras) {
		// 先停掉之前的请求
		cancel();

		// When a cache directory was given, the cached copy is read first. The network request
		// then runs in either case.
		if (mCacheDir != null) {
			readFromCache(createUri(paras));
		}
		downloadImmediately(paras);
	}
}
