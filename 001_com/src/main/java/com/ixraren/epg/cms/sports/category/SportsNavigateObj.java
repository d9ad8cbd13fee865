/*
 * Parses one navigation node from JSON: its own title, icon, apk_name, url, content_id, type and
 * id, plus a navigate_item array whose objects become SportsCategoryObj children with the same
 * seven keys. Children are read only one level deep, and unknown keys at either level are skipped.
 * The reader must be positioned at the node's value, and build consumes it through its closing
 * brace.
 */
package com.ixraren.epg.cms.sports.category;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**分类直接访问cms
 */
public class SportsNavigateObj extends SportsCategoryObj {

    public ArrayList<SportsCategoryObj> navigateObjs;

    public static SportsNavigateObj build(JsonReader reader) throws IOException {
        SportsNavigateObj sportsNavigateObj = new SportsNavigateObj();
        ArrayList<SportsCategoryObj> elventObjjs = new ArrayList<>();

        // A JSON null is consumed and yields null instead of a node, so callers must allow for a
        // null result.
        if (reader.peek().equals(JsonToken.NULL)) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("title".equals(name)) {
                sportsNavigateObj.title = reader.nextString();
            } else if ("icon".equals(name)) {
                sportsNavigateObj.icon = reader.nextString();
            } else if ("apk_name".equals(name)) {
                sportsNavigateObj.apkName = reader.nextString();
            } else if ("url".equals(name)) {
                sportsNavigateObj.url = reader.nextString();
            } else if ("content_id".equals(name)) {
                // content_id, type and id are read with nextInt, so they must be numbers or
                // numeric strings.
                sportsNavigateObj.contentId = reader.nextInt();
            } else if ("type".equals(name)) {
                sportsNavigateObj.type = reader.nextInt();
            } else if ("id".equals(name)) {
                sportsNavigateObj.id = reader.nextInt();
            } else if ("navigate_item".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    SportsCategoryObj categroyObj = new SportsCategoryObj();
                    // Keys inside a child are matched again here, and a navigate_item nested
                    // within a child falls through to skipValue.
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if ("title".equals(name)) {
                            categroyObj.title = reader.nextString();
                        } else if ("icon".equals(name)) {
                            categroyObj.icon = reader.nextString();
                        } else if ("apk_name".equals(name)) {
                            categroyObj.apkName = reader.nextString();
                        }else if ("url".equals(name)) {
                            categroyObj.url = reader.nextString();
                        } else if ("content_id".equals(name)) {
                            categroyObj.contentId = reader.nextInt();
                        } else if ("type".equals(name)) {
                            categroyObj.type = reader.nextInt();
                        }else if ("id".equals(name)) {
                            categroyObj.id = reader.nextInt();
                        }else {
                            reader.skipValue();
                        }
                    }
                    elventObjjs.add(categroyObj);
                    reader.endObject();
                }
                sportsNavigateObj.navigateObjs = elventObjjs;
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return sportsNavigateObj;
    }
}
