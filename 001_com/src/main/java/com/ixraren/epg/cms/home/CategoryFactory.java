/*
 * Fetches the launcher category list from the CMS and turns its JSON into HomeInfo tiles, each of
 * which may carry a list of ListCataInfo sub-categories. downloaDatas first hands out a local copy
 * and then always starts an HttpDownloadTask for fresh data. The local copy is the bundled file
 * when no cache file exists for the request URL; otherwise it is the cached response, read once.
 * analysisData builds each tile from its JSON fields and moves the content type into the catalog
 * range. Once the whole object has been read, it fills in a background and an item type.
 */
package com.ixraren.epg.cms.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.epg.list.ListCataInfo;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CategoryFactory extends HttpJsonFactoryBase<ArrayList<HomeInfo>> {

    /**
     * readFromAssert receives this in downloaDatas, so setContext has to run before the first
     * download when no cache file exists.
     */
    public Context mContext;
    
    public CategoryFactory(String cacheKey) {
        super(cacheKey);
    }

    /**
     * The request params are ignored, so the URL depends only on the CMS host and the app version.
     * The host string is joined directly to the path, so any separator must come from it.
     */
    @Override
    protected String createUri(List<String> params) {
        return String.format("%slauncher/category?version=%s", UriUtils.getCmsHost(), UriUtils.Version);
    }

    /**
     * Reads a root object whose "data" array holds the tiles. Every other root key and every
     * unknown tile key is skipped, so the order of fields in the JSON does not matter.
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
                    // Kept per tile and used only after the object ends, so the background
                    // fallback sees it whether "color" arrives before or after "layout_type". It
                    // stays 0 when absent.
                    int color = 0;
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if (name.equals("id")) {
                            info.id = reader.nextInt();
                        } else if (name.equals("layout_type")) {
                            info.layout_type = reader.nextInt();
                        } else if (name.equals("content_type")) {
                            // Moves the server value into the range above
                            // CONTENT_TYPE_CATALOG_BASE; for example, 2 becomes 1002
                            // (CONTENT_TYPE_CATALOG_SPECIAL). If the key is missing, the field
                            // stays 0 and is not checked.
                            info.content_type = reader.nextInt() + 1000;
                            checkContentType(info);
                        } else if (name.equals("bgimg")) {
                            info.bg = reader.nextString();
                        } else if (name.equals("color")) {
                            color = reader.nextInt();
                        } else if (name.equals("content_id")) {
                            info.content_id = reader.nextInt();
                        } else if (name.equals("title")) {
                            info.title = reader.nextString();
                            Log.d("CategoryFactory", " --------" + info.title);
                        } else if (name.equals("icon")) {
                            info.icon = reader.nextString();
                        } else if (name.equals("content")) {
                            reader.beginArray();
                            // cateList is created only when a "content" key is present, so tiles
                            // without it keep a null list.
                            info.cateList = new ArrayList<ListCataInfo>();
                            while (reader.hasNext()) {
                                reader.beginObject();
                                ListCataInfo cateInfo = new ListCataInfo();
                                while (reader.hasNext()) {
                                    name = reader.nextName();
                                    if (name.equals("title")) {
                                        cateInfo.title = reader.nextString();
                                    } else if (name.equals("query")) {
                                        cateInfo.query = reader.nextString();
                                    } else if (name.equals("id")) {
                                        cateInfo.id = reader.nextInt();
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                info.cateList.add(cateInfo);
                                reader.endObject();
                            }
                            reader.endArray();
                        } else {
                            reader.skipValue();
                        }
                    }
                    // Runs after all keys are read, so layout_type is final. A non-empty "bgimg"
                    // always wins over the computed background.
                    if (TextUtils.isEmpty(info.bg)) {
                        info.bg = AtvUtils.getMetroItemBackground(color, info.layout_type);
                    }
                    // calcItemType depends on both layout_type and icon, so it must come after the
                    // whole object has been read.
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
    
    /**
     * Any shifted value outside 1001..1003 is forced to CONTENT_TYPE_CATALOG_VIDEO. For example, a
     * server value of 7 gives 1007 and ends up as 1001.
     */
    private void checkContentType(HomeInfo info) {
        if (info.content_type != HomeInfo.CONTENT_TYPE_CATALOG_VIDEO 
                && info.content_type != HomeInfo.CONTENT_TYPE_CATALOG_SPECIAL
                && info.content_type != HomeInfo.CONTENT_TYPE_CATALOG_SPORT) {
            info.content_type = HomeInfo.CONTENT_TYPE_CATALOG_VIDEO;
        }
    }

    @Override
    public String getAssertFileName() {
        return "_category.json";
    }

    public static void main(String[] args){
        System.out.println("test");
    }
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The local copy is delivered before the network task starts. cacheReturned is set before
     * reading, so a later call with the flag still set skips the cache. If a cache file exists but
     * mCacheDir is null, no local copy is read and only the download runs.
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
