/*
 * Parses the home-page JSON into HomeInfo tiles and serves a local copy before fetching fresh
 * data. downloaDatas hands out the bundled file when no cache file exists for the request key,
 * otherwise the cached response once. It then always starts an HttpDownloadTask.
 * HomeEveryoneFactory reuses analysisData and rewrites the types afterwards.
 */
package com.ixraren.epg.cms.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.AtvUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFactory extends HttpJsonFactoryBase<ArrayList<HomeInfo>> {

    public Context mContext;
    
    public HomeFactory(String cacheKey) {
        super(cacheKey);
    }

    @Override
    protected String createUri(List<String> params) {
        return null;
    }
    
    /**
     * Unlike CategoryFactory, "content_type" is stored as sent, without the catalog offset, and
     * tiles carry no "content" sub-list. "img" fills top_img and "flag" fills subtitle.
     */
    @Override
    protected ArrayList<HomeInfo> analysisData(JsonReader reader) throws IOException {
        ArrayList<HomeInfo> list = new ArrayList<HomeInfo>(10);
        String name;

        reader.beginObject();
        while (reader.hasNext()) {
            name = reader.nextName();
            if (name.equals("data")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    HomeInfo info = new HomeInfo();
                    // Held until the object ends so the background fallback sees it regardless of
                    // key order; it is 0 when absent.
                    int color = 0;
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if (name.equals("id")) {
                            info.id = reader.nextInt();
                        } else if (name.equals("bgimg")) {
                            info.bg = reader.nextString();
                        } else if (name.equals("content_id")) {
                            info.content_id = reader.nextInt();
                        } else if (name.equals("title")) {
                            info.title = reader.nextString();
                        } else if (name.equals("content_type")) {
                            info.content_type = reader.nextInt();
                        } else if (name.equals("layout_type")) {
                            info.layout_type = reader.nextInt();
                        } else if (name.equals("img")) {
                            info.top_img = reader.nextString();
                        } else if (name.equals("color")) {
                            color = reader.nextInt();
                        } else if (name.equals("icon")) {
                            info.icon = reader.nextString();
                        } else if (name.equals("flag")) {
                            info.subtitle = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    // A non-empty "bgimg" always wins; otherwise the background is computed from
                    // the color and the final layout_type.
                    if (TextUtils.isEmpty(info.bg)) {
                        info.bg = AtvUtils.getMetroItemBackground(color, info.layout_type);
                    }
                    // Must come after the full object because the result depends on both
                    // layout_type and icon.
                    info.item_type = info.calcItemType();
                    list.add(info);
                    reader.endObject();
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return list;
    }

    @Override
    public String getAssertFileName() {
        return "_home.json";
    }


    /**
     * Call before downloaDatas, since readFromAssert receives mContext when no cache file exists.
     */
    public void setContext(Context context) {
        mContext = context;
    }
    
    /**
     * If a cache file exists but mCacheDir is null or the cache was already returned, no local
     * copy is read and only the network task runs.
     */
    @Override
    public void downloaDatas(final List<String> params) {
        cancel();
        String key = createUri(params);
        if (!getCacheFile(key).exists()) {
            readFromAssert(mContext);
        } else if (mCacheDir != null && !cacheReturned) {
            cacheReturned = true;
            readFromCache(key);
        }
        task = new HttpDownloadTask(this);
        task.execute(params);
    }

}
