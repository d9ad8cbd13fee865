/*
 * Fetches the menu for one competition. The id fixed at construction and the current
 * CommonApplication.sChannel form the URL, and Gson maps the whole reply onto CompetitionMenuInfo.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.model.CompetitionMenuInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class GetCompetitionMenuVolley extends VolleyHttpFactoryBase<CompetitionMenuInfo> {
    private String id;
    public GetCompetitionMenuVolley(String id) {
        this.id = id;
    }

    @Override
    protected CompetitionMenuInfo analysisContent(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), CompetitionMenuInfo.class);
    }

    @Override
    protected String createUri(Object... parm) {
        // sChannel is read each time the URI is built, not when the request object is created.
        return UrlFactory.getCompetitionMenuUrl(id, CommonApplication.sChannel);
    }
}
