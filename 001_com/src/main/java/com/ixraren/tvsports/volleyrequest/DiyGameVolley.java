/*
 * Builds the URL for a paged EPG request of followed DIY games and parses the JSON reply into a
 * DiyGameInfo with Gson.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.DiyGameInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class DiyGameVolley extends VolleyHttpFactoryBase<DiyGameInfo>{
    private int mPageIndex;
    private int mPageNum;
    // 额外参数
    private String mParams;

    /**
     * DIY关注赛事获取EPG
     */
    public DiyGameVolley(int pageIndex, int pageNum, String params) {
        mPageIndex = pageIndex;
        mPageNum = pageNum;
        mParams = params;
    }

    @Override
    protected String createUri(Object... params) {
        // Page size is passed before page index, and mParams is appended unchanged, so it must
        // already be URL text; a null value appends the word null.
        return UrlFactory.getDiyGameEpg(mPageNum + "", mPageIndex + "") + mParams;
    }

    @Override
    protected DiyGameInfo analysisContent(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), DiyGameInfo.class);
    }

}
