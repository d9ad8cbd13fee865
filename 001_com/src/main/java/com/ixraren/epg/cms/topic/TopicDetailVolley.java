/*
 * Builds the request URI for one topic's detail and names TopicDetailObj as the response type
 * token handed to HttpVolleyBase.
 */
package com.ixraren.epg.cms.topic;

import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

/**
 * Topic detail
 * 
 */
public class TopicDetailVolley extends HttpVolleyBase<TopicDetailObj> {

    private final String TAG = "TopicDetailVolley";
    @Override
    public Type createTypeToken() {
	    return TopicDetailObj.class;
    }
    
    @Override
    public String createUri(Object... params) {
        /*topic detail uri*/
    	String format = "%satvcibn/special/%s?version=%s&channel_id=%s&user_level=%s";
    	// params[0] fills the path segment after special/, so callers must pass at least one
    	// argument or the array access throws; the host, version, channel and user level come from
    	// UriUtils.
    	String uri = String.format(format, UriUtils.getCmsHost(), params[0], UriUtils.Version,
    			UriUtils.Channel, UriUtils.UserLevel);
    	LogUtils.d(TAG, uri);
    	return uri;
    }
}
