/*
 * Supplies HttpVolleyBase with three hooks for fetching recommended videos: the class a response
 * is parsed into, the request URI, and a flag that turns caching off.
 */
package com.ixraren.epg.gson.epg.list;

import android.util.Log;

import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class ListRecommendVolleyFactory  extends HttpVolleyBase<ListRecommendVideoObj>
{
	@Override
	public Type createTypeToken()
	{
		return ListRecommendVideoObj.class;
	}

	@Override
	public String createUri(Object... args)
	{
		Log.d("listRecommendVolley", "version="+UriUtils.Version+" args="+args[0]+" cms="+UriUtils.getCmsHost());
	    // args[0] is inserted as navigate_id. The rest of the query is fixed: type 2, count 1 and
	    // children set to videos,4.
	    String result = String.format("%slauncher/navigate_recommend/search?version=%s&type=2&navigate_id=%s&count=1&children=videos,4", 
	    		UriUtils.getCmsHost(), UriUtils.Version, args[0]);

		Log.v("listRecommendVolley", "url="+result);
		return result;
	}
	
	@Override
	protected boolean shouldCache()
	{
		return false;
	}

}
