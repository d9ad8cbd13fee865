/*
 * Reads the "content" object of a JSON reply into a HomeLayoutParame holding three integer flags:
 * virtual, sportlive and live. Other keys at both levels are skipped, and flags missing from the
 * JSON keep the values a new HomeLayoutParame starts with. createUri returns null.
 */
package com.ixraren.epg.cms.home;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;

import java.io.IOException;
import java.util.List;

/**
 * 请查看CMS文档。
 */
public class ShowLiveFactory extends HttpJsonFactoryBase<HomeLayoutParame> {

    //解析热门界面中的直播参数
    @Override
    protected HomeLayoutParame analysisData(JsonReader reader) throws IOException {
        HomeLayoutParame param = new HomeLayoutParame();
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            if (name.equals("content")) {
                reader.beginObject();

                while (reader.hasNext()) {
                    name = reader.nextName();

                    // Each flag is read with nextInt, so a value that is not a number throws and
                    // stops the parse.
                    if (name.equals("virtual")) {
                        param.virtual = reader.nextInt();

                    } else if (name.equals("sportlive")) {
                        param.sportlive = reader.nextInt();
                    } else if (name.equals("live")) {
                        param.live = reader.nextInt();
                    } else {
                        // 跳过所有未知的Value
                        reader.skipValue();
                    }
                }

            } else {
                // 跳过所有未知的Value
                reader.skipValue();
            }
        }
        reader.endObject();
        return param;
    }

    @Override
    protected String createUri(List<String> parameters) {
        return null;
    }

}
