/*
 * Describes the video detail request. The URL on UriUtils.EpgHost fixes ver 3, platform launcher,
 * auth 1 and coverPre sp423. It takes the video id from params[0] and the user level and virtual
 * flag from UriUtils, and it parses into DetailVideoObj with caching off.
 */
package com.ixraren.epg.gson.epg.list;

import android.util.Log;

import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class DetailVolleyFactory extends HttpVolleyBase<DetailVideoObj> {

    @Override
    public Type createTypeToken() {
        return DetailVideoObj.class;
    }

    @Override
    public String createUri(Object... params) {
        final String url = String.format("%sdetail.api?ver=%s&userLevel=%s&platform=%s&vid=%s&auth=%s&virtual=%s&coverPre=sp423&format=json",
            UriUtils.EpgHost,
            "3",
            UriUtils.UserLevel,
            "launcher",
            params[0],
            "1",
            UriUtils.Virtual);
        Log.v("DetailVolleyFactory", "url=" + url);
        return url;
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }


}
