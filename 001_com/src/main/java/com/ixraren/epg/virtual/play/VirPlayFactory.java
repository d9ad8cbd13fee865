/*
 * Requests play information for one episode and parses the JSON reply into a VirPlayObj. The
 * constructor stores site, episode url and extid; getPostArgs turns them, with device and app
 * details, into form pairs, and analysisData reads the reply's top-level object field by field,
 * handing the play section to PlaySectionObj.build.
 */
package com.ixraren.epg.virtual.play;

import android.os.Build;
import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.dac.DACService;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.virtual.play.model.PlaySectionObj;
import com.ixraren.epg.virtual.play.model.VirPlayObj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VirPlayFactory extends HttpJsonFactoryBase<VirPlayObj>{

	private String siteId;
	private String episodeUrl;
	private String extId;
	
	public VirPlayFactory(String siteId,String url,String extid){
		this.siteId=siteId;
		this.episodeUrl=url;
		this.extId=extid;
	}
	
	@Override
	protected VirPlayObj analysisData(JsonReader reader) throws IOException {
		VirPlayObj rsobj=new VirPlayObj();
		reader.beginObject();
		while(reader.hasNext()){
			String name = reader.nextName();
			if("result".equals(name)){
				rsobj.setResult(reader.nextBoolean());
			}
			else if("info".equals(name)){
				rsobj.setInfo(reader.nextString());
			}
			else if("next".equals(name)){
				rsobj.setNext(reader.nextString());
			}
			else if("step".equals(name)){
				rsobj.setStep(reader.nextInt());
			}
			else if("weburl".equals(name)){
				rsobj.setWeburl(reader.nextString());
			}
			else if("play".equals(name)){
				rsobj.setPlay(PlaySectionObj.build(reader));
			}
			else{
				reader.skipValue();
			}
		}
		reader.endObject();
		return rsobj;
	}

	@Override
	protected String createUri(List<String> param) {
		return "http://virtual.mobile.example/openapi";
	}

	@Override
	protected ArrayList<NameValuePair> getPostArgs(Object... args) {
		// No episode url means no post arguments at all; the varargs are ignored.
		if(episodeUrl==null){
			return null;
		}
		// A HashMap holds one value per name, and the pairs come out in its iteration order rather
		// than the order they are put here.
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("device", Build.MANUFACTURER+"|"+Build.MODEL+"|"+Build.DEVICE);
		params.put("osv", Build.VERSION.RELEASE);
		params.put("sv", AtvUtils.getAppVersionName());
		params.put("platform", "launcher");
		params.put("channel", UriUtils.Channel);
		// The episode url goes through DACService.encryption instead of being sent as is.
		params.put("url", DACService.encryption(episodeUrl));
		params.put("site", siteId);
		params.put("extid",extId);
		params.put("action", "play");
		params.put("mac",AtvUtils.getLocalMacAddress());
		params.put("imei",AtvUtils.mDeviceID);
		params.put("data", "");
		ArrayList<NameValuePair> postdata = new ArrayList<NameValuePair>();
		for(String key : params.keySet()){
			postdata.add(new BasicNameValuePair(key,params.get(key)));
		}
		return postdata;
	}

}
