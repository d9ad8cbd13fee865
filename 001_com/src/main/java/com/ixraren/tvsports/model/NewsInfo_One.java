/*
 * Gives the single-video form the same GeneralNewsInterface view as NewsInfo. It wraps the one
 * video in a list, so callers need not know which form the server sent.
 */
package com.ixraren.tvsports.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The one-video form of {@link NewsInfo}: "vlist.v" is a single object, not a list.
 */
public class NewsInfo_One implements GeneralNewsInterface, Serializable {
    public VList vlist;

    public static class VList implements Serializable {
        public int count;
        public int page;
        public int page_count;
        public NewsVideo v;
    }

    @Override
    public List<GeneralSportsBean> getDatas() {
        // Always a fresh list, never null: one element when vlist.v is present, empty otherwise.
        List<GeneralSportsBean> datas = new ArrayList<>();
        if (vlist != null && vlist.v != null) {
            datas.add(vlist.v);
        }
        return datas;
    }

    @Override
    public int getPage() {
        // Reads 0 when vlist is absent, the same fallback NewsInfo uses.
        return vlist == null ? 0 : vlist.page;
    }

    @Override
    public int getPage_count() {
        return vlist == null ? 0 : vlist.page_count;
    }
}
