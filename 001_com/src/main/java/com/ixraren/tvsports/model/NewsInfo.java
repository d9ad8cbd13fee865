/*
 * Maps one page of a video list and adapts it to GeneralNewsInterface. List screens then read the
 * videos and paging the same way whether the page arrived in this list form or in the one-object
 * form.
 */
package com.ixraren.tvsports.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the EPG sports list: {"vlist": {"count", "page", "page_count", "v": [videos]}}.
 * When the page holds one video the server sends "v" as an object; that form is
 * {@link NewsInfo_One}.
 */
public class NewsInfo implements GeneralNewsInterface, Serializable {
    public VList vlist;

    public static class VList implements Serializable {
        public int count;
        public int page;
        public int page_count;
        public List<NewsVideo> v;
    }

    @Override
    public List<GeneralSportsBean> getDatas() {
        // Returns a new list on every call and never null. The list is empty when vlist or v is
        // missing, and otherwise is a copy of v widened to GeneralSportsBean, so changing it
        // leaves vlist.v untouched.
        List<GeneralSportsBean> datas = new ArrayList<>();
        if (vlist != null && vlist.v != null) {
            datas.addAll(vlist.v);
        }
        return datas;
    }

    @Override
    public int getPage() {
        // Falls back to 0 when vlist is missing, so an empty reply reports page 0 of 0.
        return vlist == null ? 0 : vlist.page;
    }

    @Override
    public int getPage_count() {
        return vlist == null ? 0 : vlist.page_count;
    }
}
