/*
 * Requests the home madness content from a fixed URL and maps the JSON reply onto a MadnessGson
 * with Gson.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.gson.MadnessGson;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class GetMadnessVolley extends VolleyHttpFactoryBase<MadnessGson> {
    private static final String TAG = "MadnessVolley";

    @Override
    protected MadnessGson analysisContent(JSONObject jsonObject) {
        jsonObject.toString();
        Gson gson = new Gson();
        // The JSONObject is turned back into text so Gson can bind it to MadnessGson fields by
        // name.
        return gson.fromJson(jsonObject.toString(), MadnessGson.class);
    }

    @Override
    public String createUri(Object... params) {
        // The params are ignored, so every call targets the same URL.
        return UrlFactory.getHomeMadness();
    }
}
