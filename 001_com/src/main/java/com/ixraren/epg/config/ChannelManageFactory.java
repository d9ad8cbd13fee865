/*
 * Parses a channel configuration JSON reply into a ChannelManageInfo, and gives the base class a
 * two-hour span. Only the object under the top-level content key is read. Its live, sportlive and
 * virtual integers become booleans that are true only for the value 1, and safelevel is copied as
 * is. Every other key at either level is skipped.
 */
package com.ixraren.epg.config;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;

import java.io.IOException;
import java.util.List;

public class ChannelManageFactory extends HttpJsonFactoryBase<ChannelManageInfo> {

    /**
     * 缓存刷新时间 2小时
     */
    private static final long TWO_HOUR = 2 * 60 * 60 * 1000;

    public ChannelManageFactory() {
        super();
        this.setSpan(TWO_HOUR);
    }

    @Override
    protected String createUri(List<String> partameters) {
        return null;
    }

    @Override
    protected ChannelManageInfo analysisData(JsonReader json) throws IOException {
        // Keys absent from the JSON keep the constructor defaults: false for the flags and 0 for
        // safelevel, unlike defaultConfig, which uses 1.
        ChannelManageInfo info = new ChannelManageInfo();
        json.beginObject();
        while (json.hasNext()) {
            String itemName = json.nextName();
            if (itemName.equals("content")) {
                json.beginObject();
                while (json.hasNext()) {
                    String namein = json.nextName();
                    if ("live".equals(namein)) {
                        int value = json.nextInt();
                        info.isLive = (value == 1);
                    } else if ("sportlive".equals(namein)) {
                        int value = json.nextInt();
                        info.isSportsLive = (value == 1);
                    } else if ("virtual".equals(namein)) {
                        int value = json.nextInt();
                        info.isVirtual = (value == 1);
                    } else if ("safelevel".equals(namein)) {
                        info.safelevel = json.nextInt();
                    } else {
                        json.skipValue();
                    }
                    
                }
                json.endObject();
            } else {
                json.skipValue();
            }
        }
        json.endObject();
        return info;
    }
}
