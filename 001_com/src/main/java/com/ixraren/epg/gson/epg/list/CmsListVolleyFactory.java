/*
 * Builds a paged CMS list request. params[0] is a full base URL that must already contain a query
 * string, because page (params[1]), count (params[2]) and format are appended with an ampersand.
 * Responses parse into CmsListVideoObj without caching.
 */
package com.ixraren.epg.gson.epg.list;

import android.util.Log;

import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class CmsListVolleyFactory extends HttpVolleyBase<CmsListVideoObj> {

    @Override
    public Type createTypeToken() {
        return CmsListVideoObj.class;
    }

    @Override
    public String createUri(Object... params) {
        final String url = String.format("%s&page=%s&count=%s&format=json",
            params[0],
            params[1],
            params[2]);
        Log.v("CmsListVolleyFactory", "url=" + url);
        return url;
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }

}
