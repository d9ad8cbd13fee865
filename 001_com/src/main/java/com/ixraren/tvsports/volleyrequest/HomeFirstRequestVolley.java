/*
 * Loads the home page's recommendation section. It requests the fixed address from
 * UrlFactory.getHomeRecommend, maps the JSON object onto HomeRecommendModel with Gson, and returns
 * false from shouldCache.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.home.HomeRecommendModel;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class HomeFirstRequestVolley extends VolleyHttpFactoryBase<HomeRecommendModel> {

    @Override
    protected HomeRecommendModel analysisContent(JSONObject json) {
        return new Gson().fromJson(json.toString(), HomeRecommendModel.class);
    }

    @Override
    protected String createUri(Object... obj) {
        return UrlFactory.getHomeRecommend();
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }
}
