/*
 * Reads a JSON response object and returns the navigation tree that SportsNavigateObj.build parses
 * from its data member, skipping all other members.
 */
package com.ixraren.epg.cms.sports.category;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;

import java.io.IOException;
import java.util.List;

/**分类直接访问cms
 */
public class SportsCategoryFactory extends HttpJsonFactoryBase<SportsNavigateObj> {

    public SportsCategoryFactory() {
    }

    @Override
    protected String createUri(List<String> list) {
        return null;
    }

    @Override
    protected SportsNavigateObj analysisData(JsonReader reader) throws IOException {
        SportsNavigateObj sportsNavigateObj = new SportsNavigateObj();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("data".equals(name)) {
                // A null data value makes build return null, so the result is null. With no data
                // member, an empty object is returned.
                sportsNavigateObj = SportsNavigateObj.build(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return sportsNavigateObj;
    }
}
