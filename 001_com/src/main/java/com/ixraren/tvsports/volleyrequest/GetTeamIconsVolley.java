/*
 * Builds a map from team name to TeamInfo out of a JSON array. analysisContent reads each
 * element's name and icon address, and createUri returns the fixed team-icon address from
 * UrlFactory.
 */
package com.ixraren.tvsports.volleyrequest;

import android.text.TextUtils;

import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GetTeamIconsVolley extends VolleyHttpFactoryBase<TeamIcons> {

    @Override
    protected TeamIcons analysisContent(JSONArray json) {
        TeamIcons teamIcons = new TeamIcons();
        Map<String, TeamInfo> teamIconMap = new HashMap<>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            try {
                // If an element lacks name, or lacks icon when pc_icon cannot be used, a
                // JSONException is thrown. It is printed and only that element is skipped.
                String name = json.getJSONObject(i).getString("name");
                String iconUrl = null;
                // pc_icon is preferred, and a missing or empty pc_icon falls back to icon.
                if (json.getJSONObject(i).has("pc_icon"))
                    iconUrl = json.getJSONObject(i).getString("pc_icon");
                if (TextUtils.isEmpty(iconUrl))
                    iconUrl = json.getJSONObject(i).getString("icon");
                // A repeated name overwrites the earlier entry, so the last element with that name
                // wins.
                teamIconMap.put(name, new TeamInfo(name, iconUrl));
                // The same map is set again after each success, so if every element fails the
                // result never receives a map.
                teamIcons.setTeamicons(teamIconMap);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return teamIcons;
    }

    @Override
    protected String createUri(Object... obj) {
        return UrlFactory.getLiveTeamIcon();
    }
}
