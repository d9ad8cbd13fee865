/*
 * Supplies HttpVolleyBase with the launcher navigation request: responses parse into
 * HomeCrossInfoObj, the CMS URL is built from the channel id, caching is off, and the asset file
 * name depends on AtvUtils.getPrisonStatus().
 */
package com.ixraren.epg.gson.cms.home;

import android.util.Log;

import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class HomeCrossVolleyFactory extends HttpVolleyBase<HomeCrossInfoObj> {
    @Override
    public Type createTypeToken() {
        return HomeCrossInfoObj.class;
    }

    @Override
    public String createUri(Object... params) {
        // params[0] is the channel id and must be supplied. The path is appended directly after
        // getCmsHost(), so the host has to end with a slash.
        final String uri = String.format("%slauncher/navigate?version=%s&channel_id=%s", UriUtils.getCmsHost(), UriUtils.Version, params[0]);
        Log.d("HomeCrossVolleyFactory", "" + uri);
        return uri;
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }

    /**
     * assert内的导航数据文件名，安全模式下使用safe版本
     *
     * @return
     */
    @Override
    public String getAssertFileName() {
        if (AtvUtils.getPrisonStatus()) {
            return "_safe_cross_navigation.json";
        } else {
            return "_cross_navigation.json";
        }

    }


}
