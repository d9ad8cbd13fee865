/*
 * Reads recommended videos from JSON shaped as an object whose data member is an array of entries.
 * It maps img, title, epg_id, mark and vip onto VodChannelInfo and skips other keys. It can be
 * built with or without a URL, and supplies its own connect timeout.
 */
package com.ixraren.epg.epg.list;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListRecommendFactory extends HttpJsonFactoryBase<ArrayList<VodChannelInfo>> {
    
    public ListRecommendFactory() {
    }
    
    public ListRecommendFactory(String url) {
        super (url);
    }
    
    @Override
    protected ArrayList<VodChannelInfo> analysisData(JsonReader reader) throws IOException {
        // Capacity 15 is only an initial size; an absent data member gives an empty list.
        ArrayList<VodChannelInfo> content = new ArrayList<VodChannelInfo>(15);
        reader.beginObject();
        VodChannelInfo temp;
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("data")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    temp = new VodChannelInfo();
                    while (reader.hasNext()) {
                        key = reader.nextName();
                        if ("img".equals(key)) {
                            temp.imgurl = reader.nextString();
                            // This feed carries one image, so the same URL fills both the small
                            // and the big image.
                            temp.bigImg = temp.imgurl;
                        }else if ("title".equals(key)) {
                            temp.title = reader.nextString();
                        }else if("epg_id".equals(key)) {
                            temp.vid = reader.nextInt();
                        }else if("mark".equals(key)) {
                            temp.mark = reader.nextString();
                        }else if("vip".equals(key)) {
                            // Only exactly 1 means VIP here, so 2 gives false, unlike the XML list
                            // factories where any nonzero value does.
                            temp.isVip = reader.nextInt() == 1;
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    content.add(temp);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return content;
    }
    
    @Override
    protected String createUri(List<String> args) { 
        return null;
    }
    
    @Override
    protected int getConnectTimeout() {
        // Returned to HttpJsonFactoryBase in place of its default connect timeout.
        return 4000;
    }
}
