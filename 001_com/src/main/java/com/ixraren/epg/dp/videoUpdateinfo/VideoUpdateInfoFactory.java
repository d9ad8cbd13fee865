/*
 * Turns a JSON array of objects into a list of VideoUpdateInfo records, one per object, in array
 * order, through the analysisData override of HttpJsonFactoryBase. Each object key is matched
 * against the record's fields and unknown keys are skipped. The single-program flag is derived
 * from whether the status text is empty.
 */
package com.ixraren.epg.dp.videoUpdateinfo;

import android.text.TextUtils;
import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoUpdateInfoFactory extends HttpJsonFactoryBase<List<VideoUpdateInfo>> {

    private static final String IGNORE_FIELD = "nodisplay=coverPic,epg_title,description,infoId";
    private static final String URL = UriUtils.VideoUpdateUrl + "getchannelinfo/";
    
    @Override
    protected List<VideoUpdateInfo> analysisData(JsonReader reader) throws IOException {
        // Stays null when no reader is given, so callers get null rather than an empty list; an
        // empty JSON array yields an empty list.
        List<VideoUpdateInfo> list = null;
        if(reader != null) {
            list = new ArrayList<VideoUpdateInfo>();
            reader.beginArray();
            String key;
            while(reader.hasNext()) {
                VideoUpdateInfo info = new VideoUpdateInfo();
                reader.beginObject();
                while(reader.hasNext()) {
                    key = reader.nextName();
                    if("pid".equals(key)) {
                        // nextString also accepts a JSON number and returns its text, but a JSON
                        // null value here makes it throw IllegalStateException.
                        info.setPid(reader.nextString());
                    } else if("epg_title".equals(key)) {
                        info.setEpg_title(reader.nextString());
                    } else if("epg_videoStatusContents".equals(key)) {
                        String contents = reader.nextString();
                        info.setEpg_videoStatusContents(contents);
                        // TextUtils.isEmpty counts both null and "" as empty, so "" marks a single
                        // program and any non-empty text such as "12" marks a series.
                        if(TextUtils.isEmpty(contents)) {
                            info.setSingleEpg(true);
                        } else {
                            info.setSingleEpg(false);
                        }
                    } else if("infoId".equals(key)) {
                        info.setInfoId(reader.nextString());
                    } else if("coverPic".equals(key)) {
                        info.setCoverPic(reader.nextString());
                    } else if("videoStatus".equals(key)) {
                        info.setVideoStatus(reader.nextString());
                    } else if("description".equals(key)) {
                        info.setDescription(reader.nextString());
                    } else {
                        // skipValue consumes the whole value, nested objects and arrays included,
                        // keeping the reader aligned on the next key.
                        reader.skipValue();
                    }
                }
                list.add(info);
                reader.endObject();
            }
            reader.endArray();
        }
        return list;
    }

    @Override
    protected String createUri(List<String> args) {
        return "";
    }

}
