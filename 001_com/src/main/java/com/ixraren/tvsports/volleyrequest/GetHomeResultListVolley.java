/*
 * Requests the home recommendation list from a fixed URL that ignores the call parameters; the
 * reply goes to the inherited analysisContent.
 */
package com.ixraren.tvsports.volleyrequest;

import com.ixraren.tvsports.model.home.HomeInfoResult;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

public class GetHomeResultListVolley extends VolleyHttpFactoryBase<HomeInfoResult>{

    @Override
    protected String createUri(Object... params) {
        return UrlFactory.getHomeRecommend();
    }

}
