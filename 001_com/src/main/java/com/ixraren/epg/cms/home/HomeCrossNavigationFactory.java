/*
 * Parses the cross-navigation JSON into a list of HomeCrossInfo rows, each made of one horizontal
 * entry and an optional vertical list of child entries. For every element of the "data" array, the
 * top-level keys fill a HomeCrossItemInfo stored as mItemInfoHor. The "navigate_item" array
 * becomes mListInfoVer. No request URL is built. The bundled file name depends on the TV flag set
 * through setIfIsTv and on AtvUtils.getPrisonStatus.
 */
package com.ixraren.epg.cms.home;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;
import com.ixraren.epg.utils.AtvUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeCrossNavigationFactory extends HttpJsonFactoryBase<ArrayList<HomeCrossInfo>> {

    /**
     * Selects the TV variants of the bundled file names. It is false by default, so
     * setIfIsTv(true) must be called before the file name is asked for.
     */
    private boolean ifIsTV = false;

    public HomeCrossNavigationFactory(String cacheKey) {
        super(cacheKey);
    }

    @Override
    protected String createUri(List<String> params) {
        return null;
    }

    /**
     * Only the root "data" key is used; every other root key is skipped. Each element gets a fresh
     * HomeCrossInfo and HomeCrossItemInfo, so no values carry over between rows.
     */
    @Override
    protected ArrayList<HomeCrossInfo> analysisData(JsonReader reader)
            throws IOException {
        ArrayList<HomeCrossInfo> result = new ArrayList<HomeCrossInfo>(15);
        String name;
       
        reader.beginObject();
        while (reader.hasNext()) {
            name = reader.nextName();
            if (name.equals("data")) {
                reader.beginArray();
                HomeCrossInfo info = null;
                while(reader.hasNext()){
                    info = new HomeCrossInfo();
                    HomeCrossItemInfo hcitem = new HomeCrossItemInfo();
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if (name.equals("apk_name")) {
                            // Top-level package names are trimmed, while nested "apk_name" values
                            // are stored exactly as read.
                            hcitem.packageName = reader.nextString().trim();      
                        } else if (name.equals("navigate_item")){  
                            reader.beginArray();  
                            // Every child object is appended even if it has none of the known
                            // keys, in which case its fields keep their defaults.
                            ArrayList<HomeCrossItemInfo> listNaviItem = new ArrayList<HomeCrossItemInfo>(15); 
                            HomeCrossItemInfo item = null;                           
                            while(reader.hasNext()){      
                                item = new HomeCrossItemInfo();
                                reader.beginObject();
                                while(reader.hasNext()){
                                    name = reader.nextName();
                                    if(name.equals("title")) {
                                        item.title = reader.nextString();
                                    } else if (name.equals("icon")) {
                                        item.iconUri = reader.nextString();
                                    } else if (name.equals("icon_selc")) {
                                        item.selectedIconUri = reader.nextString();
                                    } else if (name.equals("type")) {
                                        item.content_type = reader.nextInt();
                                    } else if (name.equals("surl")) {
                                        item.safe_url = reader.nextString();
                                    } else if (name.equals("content_id")) {
                                        item.content_id = reader.nextString();
                                    } else if (name.equals("apk_name")) {
                                        item.packageName = reader.nextString();
                                    } else if (name.equals("id")) {
                                        item.id = reader.nextInt();
                                    } else if (name.equals("url")) {
                                        item.url = reader.nextString();
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                                listNaviItem.add(item);
                            }
                             // Assigned only when "navigate_item" is present; otherwise
                             // mListInfoVer keeps whatever HomeCrossInfo sets by default.
                             info.mListInfoVer = listNaviItem;
                            reader.endArray();
                        } else if(name.equals("title")){
                            hcitem.title = reader.nextString();
                            // The title is copied to both the row and its horizontal entry, so
                            // either can be read for display.
                            info.title = hcitem.title;
                        } else if (name.equals("type")) {
                            hcitem.content_type = reader.nextInt();
                        } else if (name.equals("surl")) {
                            hcitem.safe_url = reader.nextString();
                        } else if (name.equals("content_id")) {
                            hcitem.content_id = reader.nextString();
                        } else if (name.equals("icon")) {
                            hcitem.iconUri = reader.nextString();
                        } else if (name.equals("icon_selc")) {
                            hcitem.selectedIconUri = reader.nextString();
                        } else if (name.equals("id")) {
                            hcitem.id = reader.nextInt();
                        } else if (name.equals("url")) {
                            // Like apk_name, the top-level url is trimmed, while nested urls are
                            // not.
                            hcitem.url = reader.nextString().trim();
                        } else {
                            reader.skipValue();
                        }

                    }
                    reader.endObject();
                    info.mItemInfoHor = hcitem;
                    result.add(info);
                }
            } else {
                reader.skipValue();
            }
        }
        return result;
    }

    /**
     * Picks one of four names. With the TV flag set, it returns "_tv_safe_cross_navigation.json"
     * when getPrisonStatus is true and "_tv_cross_navigation.json" otherwise. Without the flag, it
     * returns the same pair without the "_tv" prefix. The status is read on each call, so the
     * result can change between calls.
     */
    @Override
    public String getAssertFileName() {
        if (ifIsTV) {
            return AtvUtils.getPrisonStatus()?"_tv_safe_cross_navigation.json":"_tv_cross_navigation.json";
        } else {
            return AtvUtils.getPrisonStatus()?"_safe_cross_navigation.json":"_cross_navigation.json";
        }
    }
    public void setIfIsTv(boolean ifIsTv) {
        this.ifIsTV = ifIsTv;
    }

}
