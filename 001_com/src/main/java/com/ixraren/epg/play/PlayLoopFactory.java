/*
 * Fetches a JSON feed of recommended videos, or reads it from the cache, and parses it into a
 * PlaySimilarListObj of VodChannelInfo items. downloaDatas first cancels any running task. It then
 * reads the cached file if that file is under 24 hours old, and otherwise starts an
 * HttpDownloadTask. isNeedDownload applies the same age test but only reports the result.
 * getCacheFile ignores the URL it is given and always hashes one fixed recommendation request, so
 * every call shares one cache file. Each parse returns the same vodObj instance with its list
 * replaced.
 */
package com.ixraren.epg.play;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.epg.list.VodChannelInfo;
import com.ixraren.epg.utils.MD5Utils;
import com.ixraren.epg.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayLoopFactory extends HttpJsonFactoryBase<PlaySimilarListObj>{
	
	/**
	 * The list is replaced with a fresh one at the start of each parse, so only the items of the
	 * current feed are returned.
	 */
	private ArrayList<VodChannelInfo> list = new ArrayList<VodChannelInfo>();
	private PlaySimilarListObj vodObj = new PlaySimilarListObj();
	public PlayLoopFactory(String failInfo) {
		super(failInfo);
	}
	
	@Override
	protected  PlaySimilarListObj analysisData(JsonReader jr) throws IOException {
		list = new ArrayList<VodChannelInfo>();
		jr.beginObject();
		while(jr.hasNext()){
			String name = jr.nextName();
			if(name.equals("items")){
				jr.beginArray();
				while(jr.hasNext()){
					jr.beginObject();
					VodChannelInfo info =new VodChannelInfo();
					while(jr.hasNext()){
						name=jr.nextName();
						// Each recognised key reads its value and leaves the labeled block. Any
						// other key has its value skipped, so the reader stays in step with the
						// next name.
						box:{
							if(name.equals("id")){
								info.vid=jr.nextInt();
								break box;
							} if(name.equals("title")){
								info.title=jr.nextString();
								break box;
							}
							if(name.equals("extraData")){
								jr.beginObject();
								while(jr.hasNext()){
									name=jr.nextName();
									box2:{
										if(name.equals("coverPic")){
											// The cover picture name is prefixed with the image
											// host and the sp180/ path segment.
											info.imgurl=UriUtils.Img24Url+"sp180/"+jr.nextString();
											break box2;
										}
										if(name.equals("isVip")){
											// Any non-zero isVip value counts as VIP.
											info.isVip = jr.nextInt()==0?false:true;
											break box2;
										}else{
											jr.skipValue();
										}
									}
								}
								jr.endObject();
								break box;
							}  else {
								jr.skipValue();
							}
							
						}
					}
					jr.endObject();
					// The item is added even if some keys were missing, leaving those
					// VodChannelInfo fields at their defaults.
					list.add(info);
				}
				jr.endArray();
			}else {
				jr.skipValue();
			}
		
		}
		jr.endObject();
		
		vodObj.setList(list);
		return vodObj;
	}
	public void downloaDatas(List<String> params){
		cancel();
		String url=createUri(params);
		File file = getCacheFile(url);
		if(file.exists()){
			long lastUpdateTime = file.lastModified();
			// Age is counted in whole hours with integer division. For example, a file modified
			// 90,000,000 ms ago gives 90,000 s, which is 25 h, so it is downloaded again.
			long lastTime = (System.currentTimeMillis() - lastUpdateTime) / 1000 / 3600;
			if(lastTime<24){
				readFromCache(url);
			}else{
				task = new HttpDownloadTask(this);
				task.execute(params);	
				
			}
		}else{
			task = new HttpDownloadTask(this);
			task.execute(params);	
			
		}
	}
	
	/**
	 * This uses the same 24-hour rule as downloaDatas. A missing file means a download is needed.
	 */
	public boolean isNeedDownload(List<String> params) {
		String url=createUri(params);
		File file = getCacheFile(url);
		if(file.exists()){
			long lastUpdateTime = file.lastModified();
			long lastTime = (System.currentTimeMillis() - lastUpdateTime) / 1000 / 3600;
			if(lastTime<24){
				return false;
			}
		}
		return true;
	}
	/**
	 * 获取json类型数据的本地缓存路径
	 */
	protected File getCacheFile(String uri) {
		// The incoming uri is overwritten, so the cache name never depends on params.
		uri= MD5Utils.MD5_32(UriUtils.RecommendHost+"recommend?appplt=launcher&appid=pptvLauncher&appver=&src=34&video=&uid=pptv&num=8&fb="
				+"P"+"&extraFields=coverPic,isVip&userLevel=1&vipUser=0&format=json&savetype=same");
		return new File(mCacheDir, uri+ ".http.tmp");
	}
	@Override
	protected String createUri(List<String> params) {
		// getCacheFile ignores its argument, so this null has no effect on the cache lookup.
		return null;
	}

	public String getAssertFileName() {
		return "_loop_play.json";
	}
	
	/* run main method*/
	public static void main(String[] args){
		System.out.println("test");
	}
}
