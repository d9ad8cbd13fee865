/*
 * Fetches the recommended list from UrlFactory.getRecommendEpg and parses the reply by hand into a
 * HotSearchResult of Video entries.
 */
package com.ixraren.tvsports.volleyrequest;

import com.ixraren.tvsports.model.HotSearchResult;
import com.ixraren.tvsports.model.Video;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.tvsports.url.UrlHost;
import com.ixraren.volley.VolleyHttpFactoryBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHotSearchResultListVolley  extends VolleyHttpFactoryBase<HotSearchResult>{
    /**
     * A null json gives null. Otherwise errorCode and errorMessage fall back to the opt defaults
     * of 0 and an empty string, and items stays unset if the reply has no items array.
     */
    private HotSearchResult parseJson(JSONObject json) {
        HotSearchResult hotResult = null;
        if(json!=null){
            hotResult = new HotSearchResult();
            hotResult.errorCode = json.optInt("errorCode");
            hotResult.errorMessage = json.optString("errorMessage");
            if(json.optJSONArray("items") !=null){
                JSONArray ja = json.optJSONArray("items");
                hotResult.items = new ArrayList<>(ja.length());
                for(int i=0; i<ja.length(); i++){
                    Video video = new Video();
                    video.id = ja.optJSONObject(i).optInt("id");
                    // optDouble yields NaN for a missing score, and the float cast keeps it as
                    // NaN.
                    video.score = (float) ja.optJSONObject(i).optDouble("score");
                    video.title = ja.optJSONObject(i).optString("title");
                    // coverPic gets a fixed host prefix before the recommend image host and the
                    // extraData path, whereas shotPic uses only the image host and the videoPic
                    // path. Each element must be an object with extraData.
                    video.coverPic ="http://grocery.example/"+UrlHost.getImgHostForRecommend() + ja.optJSONObject(i).optJSONObject("extraData").optString("coverPic");
                    video.shotPic = UrlHost.getImgHostForRecommend() + ja.optJSONObject(i).optJSONObject("extraData").optString("videoPic");
                    hotResult.items.add(video);
                }
            }
        }
        return hotResult;
    }
    @Override
    protected HotSearchResult analysisContent(JSONObject json) {

        return parseJson(json);
    }

    @Override
    protected String createUri(Object... params) {
        return UrlFactory.getRecommendEpg();
    }

}
