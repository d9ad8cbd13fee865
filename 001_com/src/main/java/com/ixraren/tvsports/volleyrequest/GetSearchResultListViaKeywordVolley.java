/*
 * Requests one page of keyword search results. pageIndex, pageNumber and keyword from the
 * constructor go to UrlFactory.getSearchEpg each time the URI is built.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.SearchVideosResult;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class GetSearchResultListViaKeywordVolley extends VolleyHttpFactoryBase<SearchVideosResult>{

    private int pageIndex;
    private int pageNumber;
    private String keyword;

    public GetSearchResultListViaKeywordVolley(int pageIndex, int pageNumber, String keyword) {
        this.pageIndex = pageIndex;
        this.pageNumber = pageNumber;
        this.keyword = keyword;

    }
    @Override
    protected SearchVideosResult analysisContent(JSONObject json) {
        // Only the result member is mapped with Gson onto SearchVideosResult; when it is missing
        // or not an object, the method returns null rather than an empty result.
        JSONObject jsonResult =  json.optJSONObject("result");
        SearchVideosResult result = null;
        if(jsonResult!=null){
            Gson gson = new Gson();
            result = gson.fromJson(jsonResult.toString(), SearchVideosResult.class);
        }
        return result;
    }

    @Override
    protected String createUri(Object... params) {
        return UrlFactory.getSearchEpg(pageIndex, pageNumber, keyword);
    }
}
