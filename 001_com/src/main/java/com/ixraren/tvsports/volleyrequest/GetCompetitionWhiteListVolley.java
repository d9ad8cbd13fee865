/*
 * Supplies only the competition white-list URL; there is no analysisContent override here, so
 * whatever VolleyHttpFactoryBase provides handles the reply.
 */
package com.ixraren.tvsports.volleyrequest;

import com.ixraren.tvsports.model.schedule.WhiteListInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

public class GetCompetitionWhiteListVolley extends VolleyHttpFactoryBase<WhiteListInfo> {
    @Override
    protected String createUri(Object... params) {
        return UrlFactory.getCompetitionWhiteList();
    }
}
