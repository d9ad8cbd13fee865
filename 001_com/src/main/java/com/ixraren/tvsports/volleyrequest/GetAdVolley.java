/*
 * Fetches ad-recommendation data. createUri returns the fixed address from
 * UrlFactory.getAdRecommend and ignores its arguments. analysisContent maps the whole JSON object
 * onto AdInfo with Gson, and shouldCache returns false.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.AdInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

/**
 * 获取APP自定义的一些广告
 */
public class GetAdVolley extends VolleyHttpFactoryBase<AdInfo> {

    @Override
    protected AdInfo analysisContent(JSONObject json) {
        return new Gson().fromJson(json.toString(), AdInfo.class);
    }

    @Override
    protected String createUri(Object... obj) {
        return UrlFactory.getAdRecommend();
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }
}
