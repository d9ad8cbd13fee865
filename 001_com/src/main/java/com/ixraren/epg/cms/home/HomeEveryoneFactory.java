/*
 * Parses the same JSON shape as HomeFactory but presents every tile as a small horizontal video
 * item, with "_everyone.json" as its bundled file.
 */
package com.ixraren.epg.cms.home;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeEveryoneFactory extends HomeFactory {

    public HomeEveryoneFactory(String cacheKey) {
        super(cacheKey);
    }

    @Override
    protected String createUri(List<String> params) {
        return null;
    }

    @Override
    protected ArrayList<HomeInfo> analysisData(JsonReader reader) throws IOException {
        ArrayList<HomeInfo> list = super.analysisData(reader);
        if (list != null) {
            for (HomeInfo info : list) {
                // Overrides, for every tile, whatever calcItemType and the "content_type" key
                // produced.
                info.item_type = HomeInfo.HOME_ITEM_TYPE_SMALL_HOR;
                info.content_type = HomeInfo.HOME_CONTENT_TYPE_VIDEO;
            }
        }
        return list;
    }

    @Override
    public String getAssertFileName() {
        return "_everyone.json";
    }


}
