/*
 * Builds EPG list request URLs for HttpVolleyBase and parses responses into EpgListVideoObj
 * without caching. Both setters must be called before createUri. With isCataSelect set, params[0]
 * is inserted raw as an extra query fragment. Otherwise params[0] is the type value, contype=0 is
 * added, and isVip appends vip=1. Both forms take c, s, tag and order from params[1] to params[4].
 */
package com.ixraren.epg.gson.epg.list;

import android.util.Log;

import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class EpgListVolleyFactory extends HttpVolleyBase<EpgListVideoObj> {
    /**
     * Sent as coverPre; the list video models derive big images by replacing this same segment
     * with sp423.
     */
    private static final String COVERPRE = "sp160";
    private boolean isCataSelect;
    private boolean isVip;

    @Override
    public Type createTypeToken() {
        return EpgListVideoObj.class;
    }

    @Override
    public String createUri(Object... params) {
    	String url;
        if (isCataSelect) {
            url = String.format("%slist.api?auth=%s&appver=%s&canal=%s&platform=%s&virtual=%s&%s&c=%s&s=%s&tag=%s&order=%s&coverPre=%s&format=json",
                    UriUtils.EpgHost,
                    "1",
                    UriUtils.Version,
                    UriUtils.Channel,
                    "launcher",
                    UriUtils.Virtual,
                    params[0],
                    params[1],// c
                    params[2],// s
                    params[3],// tag
                    params[4],// order
                    COVERPRE);
        } else {
            url = String.format("%slist.api?auth=%s&appver=%s&canal=%s&platform=%s&virtual=%s&type=%s&c=%s&s=%s&tag=%s&order=%s&contype=0&coverPre=%s&format=json",
                    UriUtils.EpgHost,
                    "1",
                    UriUtils.Version,
                    UriUtils.Channel,
                    "launcher",
                    UriUtils.Virtual,
                    params[0],// type
                    params[1],// c
                    params[2],// s
                    params[3],// tag
                    params[4],// order
                    COVERPRE
            );
            // Applies only to the non-category form, so isVip has no effect while isCataSelect is
            // true.
            if (isVip) {
                url += "&vip=1";
            }
        }
        Log.v("EpgListVolleyFactory", "url=" + url);
        return url;
    }

    public void setIsCataSelect(boolean isCataSelect) {
        this.isCataSelect = isCataSelect;
    }

    /**
     * VIP标签
     *
     * @param isVip
     */
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
	}

    @Override
    protected boolean shouldCache() {
        return false;
    }

}
