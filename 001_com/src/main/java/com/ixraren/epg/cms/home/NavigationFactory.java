/*
 * Parses the "data" array of a JSON object into HomeVideoItem tiles for navigation. Each object's
 * known keys are copied onto a new item. A "color" value produces a background through AtvUtils
 * only while no image has been set, using whatever layout_type has been read so far. Unknown keys
 * are skipped at both levels. getAssertFileName gives "_navigation.json", and createUri returns
 * null.
 */
package com.ixraren.epg.cms.home;

import android.text.TextUtils;
import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.video.HomeVideoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NavigationFactory extends HttpJsonFactoryBase<ArrayList<HomeVideoItem>> {

    public static void main(String[] args) {
        System.out.println("test");
    }

    public NavigationFactory(String uri) {
        super(uri);
    }

    @Override
    protected ArrayList<HomeVideoItem> analysisData(JsonReader reader)
            throws IOException {
        ArrayList<HomeVideoItem> featuredInfos = new ArrayList<HomeVideoItem>(10);

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            if (name.equals("data")) {

                reader.beginArray();

                while (reader.hasNext()) {
                    HomeVideoItem res = new HomeVideoItem();
                    reader.beginObject();

                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if (name.equals("id")) {
                            res.id = reader.nextInt();
                        } else if (name.equals("layout_type")) {
                            // The layout type shapes the background derived from "color", but only
                            // when this key comes before "color" in the object. Otherwise the
                            // item's default layout type is used.
                            res.layout_type = reader.nextInt();
                        } else if (name.equals("bgimg")) {//主视图的背景图
                            String value = reader.nextString();
                            if (!TextUtils.isEmpty(value)) {
                                res.bg = value;
                            }
                        } else if (name.equals("color")) {
                            // 没有背景图时按色值取背景
                            int value = reader.nextInt();
                            // A non-empty bgimg wins in either key order. If it comes first, it
                            // blocks this branch; if it comes later, it overwrites the derived
                            // value.
                            if (TextUtils.isEmpty(res.bg)) {
                                res.bg = AtvUtils.getMetroItemBackground(value, res.layout_type);
                            }
                        } else if (name.equals("content_id")) {
                            res.content_id = reader.nextInt();
                        } else if (name.equals("relation_id")) {
                            res.relation_id = reader.nextInt();
                        } else if (name.equals("title")) {
                            // 标题字段
                            res.title = reader.nextString();
                        } else if (name.equals("icon")) {
                            res.icon = reader.nextString();
                        } else {
                            // 跳过所有未知的Value
                            reader.skipValue();
                        }
                    }
                    // An item is added even when its object had no known keys, leaving its fields
                    // at their defaults.
                    featuredInfos.add(res);

                    reader.endObject();
                }

                reader.endArray();

            } else {
                // 跳过所有未知的Value
                reader.skipValue();
            }
        }
        reader.endObject();

        return featuredInfos;
    }

    @Override
    public String getAssertFileName() {
        return "_navigation.json";
    }

    @Override
    protected String createUri(List<String> parameters) {
        return null;
    }

}
