/*
 * Builds the request URI for the topic list and names TopicObjList as the response type for
 * HttpVolleyBase.
 */
package com.ixraren.epg.cms.topic;

import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class TopicVolley extends HttpVolleyBase<TopicObjList> {

    private static final String TAG = "TopicVolley";
    @Override
    public Type createTypeToken() {
	    return TopicObjList.class;
    }
    
    @Override
    public String createUri(Object... params) {
        /*topic uri*/
    	String format = "%satvcibn/special?version=%s&channel_id=%s&less=videos,bgimg&user_level=%s";
    	// Takes no caller parameters: every placeholder comes from UriUtils, so all calls give the
    	// same URI for a given host, version, channel and user level.
    	String uri = String.format(format, UriUtils.getCmsHost(), UriUtils.Version,
    			UriUtils.Channel, UriUtils.UserLevel);
    	LogUtils.d(TAG, uri);
    	return uri;
    }
}
