/*
 * Requests one page of DIY game content and maps the JSON reply onto DiyGameInfo with Gson. The
 * paging values and extra query text are fixed when the object is constructed.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.DiyGameInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import org.json.JSONObject;

public class GetDiyContentVolley extends VolleyHttpFactoryBase<DiyGameInfo> {

    private int mPageIndex;
    private int mPageNum;
    private String mParams;

    public GetDiyContentVolley(int pageIndex, int pageNum, String params) {
        mPageIndex = pageIndex;
        mPageNum = pageNum;
        mParams = params;
    }

    @Override
    protected DiyGameInfo analysisContent(JSONObject json) {
        return new Gson().fromJson(json.toString(), DiyGameInfo.class);
    }

    @Override
    protected String createUri(Object... obj) {
        // Page size is passed first and page index second, and mParams is appended unchanged. For
        // example, pageIndex 2, pageNum 20 and params "&t=1" give getDIYContent("20", "2") +
        // "&t=1".
        return UrlFactory.getDIYContent(mPageNum + "", mPageIndex + "") + mParams;
    }
}
