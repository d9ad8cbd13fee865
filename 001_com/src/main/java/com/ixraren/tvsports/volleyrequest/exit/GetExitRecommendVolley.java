/*
 * Requests exit recommendations without caching. createUri fixes the first two URL arguments and
 * takes objects[0], so at least one argument is required.
 */
package com.ixraren.tvsports.volleyrequest.exit;

import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

public class GetExitRecommendVolley extends VolleyHttpFactoryBase<ExitInfo> {
    @Override
    protected boolean shouldCache() {
        return false;
    }

    @Override
    public String createUri(Object... objects) {
        return UrlFactory.getExitRecommendEpg("113", "3", objects[0]);
    }


}
