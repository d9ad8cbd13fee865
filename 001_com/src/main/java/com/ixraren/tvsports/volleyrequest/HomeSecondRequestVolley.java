/*
 * Loads the home page's competition-entry data from UrlFactory.getHomeCompetitionEntry and maps
 * the JSON object onto HomeCompetitionModel with Gson. Unlike the first home request, it leaves
 * shouldCache to the base class.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

/**
 * 获取体育首页下半部分赛事入口信息
 */
public class HomeSecondRequestVolley extends VolleyHttpFactoryBase<HomeCompetitionModel> {

    @Override
    protected HomeCompetitionModel analysisContent(JSONObject json) {
        return new Gson().fromJson(json.toString(), HomeCompetitionModel.class);
    }

    @Override
    protected String createUri(Object... obj) {
        return UrlFactory.getHomeCompetitionEntry();
    }
}
