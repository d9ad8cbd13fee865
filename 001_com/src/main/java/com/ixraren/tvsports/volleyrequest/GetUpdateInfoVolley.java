/*
 * Fetches version-update details. createUri returns UrlFactory.getUpdate whatever its arguments,
 * analysisContent maps the response object onto VersionInfo with Gson, and shouldCache returns
 * false.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.update.VersionInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class GetUpdateInfoVolley extends VolleyHttpFactoryBase<VersionInfo> {
    public GetUpdateInfoVolley() {
        super();
    }

    @Override
    protected VersionInfo analysisContent(JSONObject responseJson) {
        return new Gson().fromJson(responseJson.toString(), VersionInfo.class);
    }

    @Override
    protected String createUri(Object... obj) {
        return UrlFactory.getUpdate();
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }
}
