/*
 * Describes the channel configuration request for HttpVolleyBase. The URL goes to the config host
 * with the app version, the channel from params[0] and a fixed launcherv1 platform. Responses
 * parse into ChannelManageObj, and caching is off.
 */
package com.ixraren.epg.gson.config;

import android.util.Log;

import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class ChannelManageVolleyFactory extends HttpVolleyBase<ChannelManageObj> {

    @Override
    public Type createTypeToken() {
        return ChannelManageObj.class;
    }

    @Override
    public String createUri(Object... params) {
        final String uri = String.format("%sapi/v1/channelconfig?version=%s&channel=" + "%s&platform=%s", UriUtils.getConfigHost(), UriUtils.Version, params[0], "launcherv1");
        Log.d("ChannelManageVolleyFactory", " uri=" + uri);
        return uri;
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }

}
