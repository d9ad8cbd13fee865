/*
 * Requests competition filter data for five ids, passed in this order to
 * UrlFactory.getEpgSportCompetitonList. Gson maps the reply's root.cata object onto
 * LiverCenterFilter.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.LiverCenterFilter;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class GetLiveCenterCompetitionsVolley extends VolleyHttpFactoryBase<LiverCenterFilter> {
    private String cataid, competitionid, seasonid,groupsid,teamid;
    public GetLiveCenterCompetitionsVolley(String cataid, String competitionid, String seasonid, String groupsid,String teamid) {
        this.cataid = cataid;
        this.competitionid = competitionid;
        this.seasonid = seasonid;
        this.groupsid = groupsid;
        this.teamid =teamid;
    }


    @Override
    protected LiverCenterFilter analysisContent(JSONObject json) {
        // The reply must contain an object at root and another at root.cata, because both lookups
        // are used directly; other members of root are ignored.
        JSONObject root = json.optJSONObject("root");
        JSONObject cata = root.optJSONObject("cata");
        Gson gson = new Gson();
        return gson.fromJson(cata.toString(), LiverCenterFilter.class);
    }

    @Override
    protected String createUri(Object... params) {
        return UrlFactory.getEpgSportCompetitonList(cataid, competitionid, seasonid,groupsid,teamid);
    }
}
