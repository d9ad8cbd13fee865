/*
 * Supplies the URL for one special's detail from the id given at construction. Parsing into
 * SpecialDetailInfo is not overridden here, so the base class handles the reply.
 */
package com.ixraren.tvsports.volleyrequest;

import com.ixraren.tvsports.model.special.SpecialDetailInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

public class GetSpecialDetailVolley  extends VolleyHttpFactoryBase<SpecialDetailInfo>{

    private int specialId;

    public GetSpecialDetailVolley(int specialId) {
        this.specialId = specialId;
    }

    @Override
    protected String createUri(Object... params) {
        return UrlFactory.getSpecialDetail(specialId);
    }


}
