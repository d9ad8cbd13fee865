/*
 * Requests a user's billing grade and point data by user name and token, with caching off, and
 * maps the reply onto UserInfoObj.
 */
package com.ixraren.epg.passport;

import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

/**
 * 用户积分等级接口
 */
public class UserPointsVolleyFactory extends HttpVolleyBase<UserInfoObj> {

    @Override
    protected boolean shouldCache() {
        return false;
    }

    @Override
    public String createUri(Object... args) {
        // args[0] is the user name and args[1] the token, appended to UriUtils.UserGrowthUrl
        // without URL encoding.
        String encodeUrl = String.format(UriUtils.UserGrowthUrl + "getUserBilling?username=%s&token=%s&format=json", args[0], args[1]);

        return encodeUrl;
    }

    @Override
    public Type createTypeToken() {
        return UserInfoObj.class;
    }
}
